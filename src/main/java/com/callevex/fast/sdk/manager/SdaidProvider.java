package com.callevex.fast.sdk.manager;

import android.content.Context;
import android.provider.Settings;

import java.util.concurrent.Executor;

/**
 * The device's own id sent with the first login (sdaid): the system's ANDROID_ID, or the SDK's
 * device id where the system gives none.
 */
public class SdaidProvider {

    public static String getSdaid(Context context, String udid, Executor executor) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null || androidId.isEmpty() ? udid : androidId;
    }
}
