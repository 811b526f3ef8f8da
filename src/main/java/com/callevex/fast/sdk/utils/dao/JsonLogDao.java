package com.callevex.fast.sdk.utils.dao;

import android.text.TextUtils;

import com.callevex.fast.sdk.utils.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cached money record (DataManager): saveJson holds a record, flush stores it, loadJson reads
 * the stored one ({} when none), updateLoadTime marks it as handed to the page.
 */
public class JsonLogDao {
    public static final String KEY = "fast_cache_money";
    public static JSONObject pending;

    public static synchronized void saveJson(JSONObject json) {
        pending = json;
    }

    public static synchronized void flush() {
        if (pending != null) {
            PrefStore.putString(KEY, pending.toString());
            pending = null;
        }
    }

    public static synchronized JSONObject loadJson() {
        String text = PrefStore.getString(KEY);
        try {
            return TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Sets the record's returnJs to "1" and returnJsTime to the time.
     */
    public static synchronized void updateLoadTime(long time) {
        JSONObject json = loadJson();
        if (json.length() > 0) {
            try {
                json.put("returnJs", "1");
                json.put("returnJsTime", "" + time);
                PrefStore.putString(KEY, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
