/*
 * Pretty-prints a JSON string in a single pass over its characters. Quoted strings are copied
 * untouched, each comma starts a new line at the current depth, and braces and brackets raise or
 * lower the depth. indent builds the padding and isEscaped decides where a string ends. Nothing is
 * parsed or validated, so malformed input is reformatted as it stands.
 */
package com.callevex.fast.sdk.utils;

public class JsonFormatter {

    public static final String INDENT = "  ";

    /**
     * 格式化json
     *
     * @param json 原始json字符串（可能经过压缩）
     * @return 格式化后的json结构
     */
    public static String formatJson(String json) {
        try {
            char[] charArray = json.toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            // Example: {"a":[1,2]} becomes the lines {, then   "a":[, then     1, and     2, then
            // ], then }. Whitespace outside strings is copied as is, so input that is already
            // indented gains extra spaces.
            for (int i = 0, indent = 0; i < charArray.length; i++) {
                char aChar = charArray[i];
                if (aChar == '\"') {
                    stringBuilder.append(aChar);
                    // This inner loop advances the shared index i, so the outer loop resumes after
                    // the closing quote. An unterminated string is copied to the end of the input.
                    for (i++; i < charArray.length; i++) {
                        // Example: in "a\"b" the quote after one backslash sees an odd count, so
                        // the scan goes on; in "a\\" the count is two, so that quote closes the
                        // string.
                        if (charArray[i] == '\"' && isEscaped(charArray, i - 1)) {
                            stringBuilder.append(charArray[i]);
                            break;
                        }
                        stringBuilder.append(charArray[i]);
                    }
                } else if (aChar == ',') {
                    stringBuilder.append(',').append('\n').append(indent(indent));
                } else if (aChar == '{' || aChar == '[') {
                    stringBuilder.append(aChar).append('\n').append(indent(++indent));
                } else if (aChar == '}' || aChar == ']') {
                    // Unbalanced closers can push indent below zero; indent then returns ""
                    // because its loop never runs.
                    stringBuilder.append('\n').append(indent(--indent)).append(charArray[i]);
                } else {
                    stringBuilder.append(aChar);
                }
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a null json, which is handed back unchanged.
        return json;
    }


    // True when an even number of backslashes ends at firstIndex, i.e. the following quote closes the string.
    public static boolean isEscaped(char[] charArray, int firstIndex) {
        // Counts backslashes backwards from firstIndex and stops at the first other character or
        // at the array start, so -1 gives a count of zero and returns true.
        int cnt = 0;
        for (; firstIndex > -1; firstIndex--) {
            if (charArray[firstIndex] != '\\') {
                break;
            }
            cnt++;
        }
        return cnt % 2 == 0;
    }


    /**
     * 缩进
     *
     * @param indent 缩进量
     */
    public static String indent(int indent) {
        // Returns indent copies of INDENT; for example 3 gives six spaces, and zero or a negative
        // value gives "".
        StringBuilder indentString = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            indentString.append(INDENT);
        }
        return indentString.toString();
    }
}
