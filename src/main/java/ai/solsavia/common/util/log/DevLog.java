package ai.solsavia.common.util.log;

import ai.solsavia.analyse.code.u2bbu2bcu2bdu2c8;

import android.util.Log;

import androidx.annotation.Keep;

/**
 * Provides a set of static methods for logging messages with specific tags and levels. This class includes
 * methods for logging errors, warnings, info, and debug messages, all prefixed with a common tag "EM: ".
 * The messages are logged only when the SDK's developer log check allows it.
 */
@Keep
public class DevLog {

    /**
     * Logs an error message with the tag "EM: ".
     *
     * @param msg  the message to log
     */
    public static void logE(final String msg) {
        // Every method checks this same gate first, so when it returns false nothing is built or
        // logged. DevLog tests ʼ(), while SLog tests ʻ().
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʼ()) {
            Log.e("EM: ", msg);
        }
    }

    /**
     * Logs a warning message with the tag "EM: ".
     *
     * @param msg  the message to log
     */
    public static void logW(final String msg) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʼ()) {
            Log.w("EM: ", msg);
        }
    }

    /**
     * Logs an error message with the tag "EM: " along with a stack trace.
     *
     * @param msg  the message to log
     * @param tr   the exception to include stack trace for
     */
    public static void logE(final String msg, final Throwable tr) {
        // The message and the stack trace are joined by one space into a single entry, so they
        // stay together under one tag. A null tr gives an empty trace.
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʼ()) {
            Log.e("EM: ", msg + " " + Log.getStackTraceString(tr));
        }
    }

    /**
     * Logs a warning message with the tag "EM: " along with a stack trace.
     *
     * @param msg  the message to log
     * @param tr   the exception to include stack trace for
     */
    public static void logW(final String msg, final Throwable tr) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʼ()) {
            Log.w("EM: ", msg + " " + Log.getStackTraceString(tr));
        }
    }

    /**
     * Logs an error message with the tag "EM: " along with a stack trace.
     *
     * @param tr  the exception to include stack trace for
     */
    public static void logE(final Throwable tr) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʼ()) {
            Log.e("EM: ", Log.getStackTraceString(tr));
        }
    }

    /**
     * Logs a debug message with the tag "EM: ".
     *
     * @param msg  the message to log
     */
    public static void logD(final String msg) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʼ()) {
            Log.d("EM: ", msg);
        }
    }

    /**
     * Logs an informational message with the tag "EM: ".
     *
     * @param msg  the message to log
     */
    public static void logI(final String msg) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʼ()) {
            Log.i("EM: ", msg);
        }
    }

    /**
     * Private constructor: the class only holds static methods.
     */
    private DevLog() {
    }
}
