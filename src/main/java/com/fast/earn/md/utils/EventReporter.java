package com.fast.earn.md.utils;

import com.callevex.fast.sdk.FastSDk;

/** The app's events, sent through the SDK. */
public final class EventReporter {
    public static void reportEvent(String name) {
        FastSDk.getInstance().event(name, null);
    }

    /** Tells the server, once per user, that the main screen was reached. */
    public static void reportServiceEvent() {
        FastSDk.getInstance().eventService("af_show_main", true);
    }
}
