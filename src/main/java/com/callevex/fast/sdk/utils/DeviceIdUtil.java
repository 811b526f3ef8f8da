package com.callevex.fast.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.entity.GoogleError;
import com.callevex.fast.sdk.listener.FastGoogleServiceCallback;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The device's ids and the Google Play services check. The Google ad id (gaid) is cached in the
 * preferences; a tester's gaid saved with save() stands in for it.
 */
public class DeviceIdUtil {
    /**
     * Request code of the Google Play services dialog; the start screen runs the start again on
     * its result.
     */
    public static final int REQUEST_GOOGLE_SERVICE = 10010;

    public static String getCachedAdId() {
        String gaid = PreferenceManager.getSettingGaid();
        return TextUtils.isEmpty(gaid) ? PreferenceManager.getGaid() : gaid;
    }

    /**
     * Asks Google Play services for the ad id and caches it; blocks, so not on the main thread.
     * Null when it cannot be had.
     */
    public static String fetchAdId(Context context) {
        String gaid = PreferenceManager.getSettingGaid();
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        try {
            gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            if (!TextUtils.isEmpty(gaid)) {
                PreferenceManager.setGaid(gaid);
            }
            return gaid;
        } catch (Exception e) {
            FastLogger.logError("fetchAdId", e);
            return null;
        }
    }

    /**
     * Saves a tester's gaid, used from then on in place of the device's.
     */
    public static void save(String gaid) {
        PreferenceManager.setSettingGaid(gaid);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(FastSDk.getInstance().loadContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void waitMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The Google Play services state: stats is a ConnectionResult code, 0 when they are usable.
     */
    public static GoogleError loadGoogleError(Context context) {
        GoogleError error = new GoogleError();
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        error.stats = availability.isGooglePlayServicesAvailable(context);
        error.msg = availability.getErrorString(error.stats);
        return error;
    }

    public static boolean needsGuide(int stats) {
        return GoogleApiAvailability.getInstance().isUserResolvableError(stats);
    }

    /**
     * Google's dialog that guides the user to fix the services; its result comes back to the
     * activity under requestCode. Null when the state has no fix.
     */
    public static Dialog buildGoogleDialog(Activity activity, int stats, int requestCode) {
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, stats, requestCode);
    }

    public static void checkGoogleService(Activity activity, FastGoogleServiceCallback callback) {
        GoogleError error = loadGoogleError(activity);
        if (error.stats == ConnectionResult.SUCCESS) {
            callback.onSuccess();
        } else if (error.canGuideUsers()) {
            error.createGoogleDialog(activity, REQUEST_GOOGLE_SERVICE).show();
            callback.onShowGoogleDialog(error.stats);
        } else {
            callback.onError(error.stats, error.msg);
        }
    }
}
