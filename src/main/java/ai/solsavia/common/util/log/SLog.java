/*
 * Writes messages to the Android log under the tag "EM", but each method logs only when
 * u2bbu2bcu2bdu2c8.u2bb.ʻ.ʻ() returns true, so every call is a no-op while that check is false.
 */
package ai.solsavia.common.util.log;

import ai.solsavia.analyse.code.u2bbu2bcu2bdu2c8;

import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class SLog {

    public static void logE(final String msg) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʻ()) {
            Log.e("EM", msg);
        }
    }

    /**
     * The stack trace is appended to the message after one space, so message and trace land in a
     * single log entry.
     */
    public static void logE(final String msg, final Throwable tr) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʻ()) {
            Log.e("EM", msg + " " + Log.getStackTraceString(tr));
        }
    }

    public static void logE(final Throwable tr) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʻ()) {
            Log.e("EM", Log.getStackTraceString(tr));
        }
    }

    public static void logD(final String msg) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʻ()) {
            Log.d("EM", msg);
        }
    }

    public static void logI(final String msg) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʻ()) {
            Log.i("EM", msg);
        }
    }

    public static void logW(final String msg) {
        if (u2bbu2bcu2bdu2c8.u2bb.ʻ.ʻ()) {
            Log.w("EM", msg);
        }
    }

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SLog() {
    }
}
