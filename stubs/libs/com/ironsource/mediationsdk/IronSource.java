package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Stand-in for the ironSource offer-wall SDK, which no registry serves. The offer wall is not
 * rebuilt: initialising only checks the key, and no offer wall is ever available.
 */
public class IronSource {
    private static boolean initialized;

    public static void init(Activity activity, String appKey) {
        initialized = appKey != null && !appKey.isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setUserId(String userId) {
    }

    public static boolean isOfferwallAvailable() {
        return false;
    }

    public static void showOfferwall() {
    }
}
