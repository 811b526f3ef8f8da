/*
 * Reads the display width in pixels from the context's current display metrics.
 */
package com.callevex.fast.sdk.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The display width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
