/*
 * Carries the outcome of one time report: a success flag, a code that stays -1 until set, and a
 * data string that starts empty.
 */
package com.callevex.fast.sdk.time;

public class OfferResult {

    public boolean success;
    public int code = -1;
    public String data = "";

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
