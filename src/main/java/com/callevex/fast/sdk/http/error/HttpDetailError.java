/*
 * Checked exception holding a code, a message and a detail string; getLocalizedMessage shows only
 * code and message, so the detail is read through getDetail.
 */
package com.callevex.fast.sdk.http.error;

public class HttpDetailError extends HttpError {
    public String msg;
    public int code;
    public String detail;

    /**
     * Arguments come as message, code, detail, unlike the code-first order of HttpCodeError.
     */
    public HttpDetailError(String msg, int code, String detail) {
        this.msg = msg;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public String getLocalizedMessage() {
        return "http error (code=" + code + ",msg=" + msg + ")";
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getMsg() {
        return msg;
    }
}
