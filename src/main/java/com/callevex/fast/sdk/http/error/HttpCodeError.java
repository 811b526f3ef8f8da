/*
 * Checked exception carrying a numeric code and a message, both shown by getLocalizedMessage as
 * "http error (code=…,msg=…)".
 */
package com.callevex.fast.sdk.http.error;

/**
 * 返回错误码
 */
public class HttpCodeError extends HttpError {
    public String msg;
    public int code;

    public HttpCodeError(int code, String msg) {
        this.msg = msg;
        this.code = code;
    }

    @Override
    public String getLocalizedMessage() {
        return "http error (code=" + code + ",msg=" + msg + ")";
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
