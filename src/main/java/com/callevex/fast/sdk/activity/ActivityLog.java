package com.callevex.fast.sdk.activity;

import com.callevex.fast.sdk.utils.FastLogger;

/**
 * Debug log of the SDK's screens and pages: a label and its value on one line.
 */
public class ActivityLog {
    public static void log(String tag, String msg) {
        FastLogger.logVerbose(tag + msg);
    }
}
