/*
 * Builds a JSON object from an Android Context.
 */
package com.callevex.fast.sdk.utils.listener;

import android.content.Context;

import org.json.JSONObject;

public interface ContextJsonProvider {
    JSONObject buildJson(Context context);
}
