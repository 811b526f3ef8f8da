/*
 * Keeps init listeners in a copy-on-write list, each listener added at most once, and calls them
 * in the order they were added. SdkManager.refreshInit notifies them after its own listener.
 */
package com.callevex.fast.sdk.manager;

import com.callevex.fast.sdk.listener.FastInitListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners told of every init result besides the one given to FastSDk.init, such as an open
 * login screen.
 */
public class InitListenerRegistry {
    /**
     * Copy-on-write lets a notify loop run over a snapshot while listeners add or remove
     * themselves.
     */
    public static final List<FastInitListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(FastInitListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(FastInitListener listener) {
        listeners.remove(listener);
    }

    public static void notifySuccess(boolean update, boolean forceUpdate, String desc) {
        for (FastInitListener listener : listeners) {
            listener.onSuccess(update, forceUpdate, desc);
        }
    }

    public static void notifyError(int code, String msg) {
        for (FastInitListener listener : listeners) {
            listener.onError(code, msg);
        }
    }
}
