/*
 * A log record pairing a JSON string with a time string, both stored unparsed and null until set.
 */
package com.callevex.fast.sdk.entity;

public class SdaidLog extends FastData {
    private String json;
    private String time;

    public String getJson() {
        return json;
    }

    public String getTime() {
        return time;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
