/*
 * A JSONObject used for log payloads whose putOpt never throws a checked exception.
 */
package com.callevex.fast.sdk.entity;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLogHttpData extends JSONObject {
    public FastLogHttpData() {
    }

    public FastLogHttpData(@NonNull String json) throws JSONException {
        super(json);
    }

    /**
     * Catches the JSONException from super.putOpt, prints its stack trace and returns this, so
     * chained putOpt calls keep going.
     */
    @Override
    public JSONObject putOpt(String name, Object value) {
        try {
            return super.putOpt(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
