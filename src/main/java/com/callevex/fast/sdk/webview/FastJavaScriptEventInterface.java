package com.callevex.fast.sdk.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.callevex.fast.sdk.manager.event.em.EventEmSdkManager;

import org.json.JSONObject;

/**
 * JS bridge "playSdkEvent": the page's analytics events, handed to the EM event manager.
 */
public class FastJavaScriptEventInterface {

    /**
     * params is a JSON object of the event's attributes, or empty. Returns whether it was handed on.
     */
    @JavascriptInterface
    public boolean event(String eventName, String params) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        try {
            JSONObject json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            EventEmSdkManager.getInstance().eventAttribute().event(eventName, json);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
