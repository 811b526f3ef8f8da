/*
 * Holds language listeners in a copy-on-write list, each added at most once, and hands each one
 * the data that LanguageManager.applyLocale parsed and saved.
 */
package com.callevex.fast.sdk.manager;

import com.callevex.fast.sdk.listener.FastLangDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Listeners told when language data arrives.
 */
public class LangListenerRegistry {
    public static final List<FastLangDataListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(FastLangDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(FastLangDataListener listener) {
        listeners.remove(listener);
    }

    public static void notifyListeners(JSONObject data) {
        for (FastLangDataListener listener : listeners) {
            // Every listener receives the same JSONObject instance.
            listener.onSuccess(data);
        }
    }
}
