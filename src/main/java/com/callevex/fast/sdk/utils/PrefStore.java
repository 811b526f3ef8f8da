/*
 * Wraps one private SharedPreferences file with typed reads, blocking writes and dumps of every
 * key. Each call looks the file up again through SdkManager's current context, so the store
 * follows whatever context it holds.
 */
package com.callevex.fast.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callevex.fast.sdk.manager.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's one key-value store, in the context SdkManager is given. Writes are committed at once
 * and report whether they were saved. Absent keys read as "", false or 0.
 */
public class PrefStore {
    public static final String NAME = "fast_sdk_sp";

    public static SharedPreferences getPrefs() {
        // Looked up on every call rather than kept, so a change of SdkManager's context takes
        // effect at once.
        return SdkManager.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Boolean putString(String key, String value) {
        // commit blocks the calling thread until the value is written, unlike apply; the Boolean
        // is that result boxed.
        return getPrefs().edit().putString(key, value).commit();
    }

    public static boolean putBoolean(String key, boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }

    public static boolean putLong(String key, long value) {
        return getPrefs().edit().putLong(key, value).commit();
    }

    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0L);
    }

    public static JSONObject getAllAsJson() {
        JSONObject json = new JSONObject();
        // Every value, whatever its type, goes in as its string form, e.g. a long 5 becomes "5"
        // and a boolean true becomes "true".
        for (Map.Entry<String, ?> entry : getPrefs().getAll().entrySet()) {
            try {
                json.put(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static List<String> getAllKeys() {
        // A new list, so later writes to the store do not change it.
        return new ArrayList<>(getPrefs().getAll().keySet());
    }
}
