/*
 * Sends SDK log messages to Android's Log under one tag, checking flags on the SdkManager
 * singleton at every call. Verbose and info messages need testMode, debug messages need
 * debugLogEnabled, and errors are written without any check.
 */
package com.callevex.fast.sdk.utils;

import android.util.Log;

import com.callevex.fast.sdk.manager.SdkManager;

public class FastLogger {

    public static final String TAG = "FastSDk";

    /**
     * Written at debug level with a "d: " prefix.
     */
    public static void logVerbose(String message) {
        if (SdkManager.getInstance().testMode) {
            Log.d(TAG, "d: " + message);
        }
    }


    public static void logVerboseWithError(String message, Exception exception) {
        if (SdkManager.getInstance().testMode) {
            Log.d(TAG, "d: " + message, exception);
        }
    }

    /**
     * Uses debugLogEnabled rather than testMode, so each flag can be on without the other.
     */
    public static void logDebug(String message) {
        if (SdkManager.getInstance().debugLogEnabled) {
            Log.d(TAG, "d: " + message);
        }
    }

    public static void logInfo(String message) {
        if (SdkManager.getInstance().testMode) {
            Log.i(TAG, "i: " + message);
        }
    }

    /**
     * A null exception falls back to the message-only form.
     */
    public static void logError(String message, Exception exception) {
        if (exception == null) {
            logErrorMessage(message);
            return;
        }
        Log.e(TAG, "e: " + message, exception);
    }

    public static void logErrorMessage(String message) {
        Log.e(TAG, "e: " + message);
    }
}
