package common;

import com.callevex.fast.sdk.manager.SdkManager;

/**
 * The SDK's string helper: server URLs (the server address plus a path) and small
 * concatenations.
 */
public class KeyBuilder {

    /**
     * The server address plus the path, e.g. "http://host/" and "login/v1" give
     * "http://host/login/v1".
     */
    public static String buildUrl(StringBuilder builder, String path) {
        return builder.append(SdkManager.getInstance().getServerUrl()).append(path).toString();
    }

    public static String append(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder appendSeparator(String text, String separator) {
        return new StringBuilder().append(text).append(separator);
    }

    public static String orDefault(String text, String fallback) {
        return text == null ? fallback : text;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
