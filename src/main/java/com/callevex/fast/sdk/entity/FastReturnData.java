/*
 * Common response envelope whose fields default to 0 or empty strings, so an absent field never
 * reads as null.
 */
package com.callevex.fast.sdk.entity;

public class FastReturnData extends FastData {
    public int code = 0;
    public String msg = "";
    public String status = "";
    public String rid = "";
    public String ename = "";
    public int m = 0;

    /**
     * Only code 0 counts as success, which includes an object whose code was never set.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
