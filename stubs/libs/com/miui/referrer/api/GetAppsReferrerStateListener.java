package com.miui.referrer.api;

/**
 * Stand-in for the listener of Xiaomi's GetApps install-referrer library, which no registry
 * serves. AppsFlyer's referrer reader implements it, and the JVM must load it to load that reader.
 * The library's client stays absent, as on a device without it, so AppsFlyer skips this referrer.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
