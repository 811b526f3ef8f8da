/*
 * Callback that gets language-pack data as a JSONObject and has no error method.
 */
package com.callevex.fast.sdk.listener;

import org.json.JSONObject;

/**
 * 语言包数据回调
 */
public interface FastLangDataListener extends FastListener {
    void onSuccess(JSONObject data);
}
