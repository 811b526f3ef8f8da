package com.callevex.fast.sdk.manager.wall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.utils.ToastUtils;
import com.spin.ok.gp.OkSpin;

/**
 * The OKSpin walls (interactive "oks" and GSpace "okgs"), keyed by the init data's oksKey, and the
 * link into them: a VIEW intent with host "oks" that FastMetActivity receives. Until the app is
 * started and logged in, that intent waits in cachedIntent for open().
 */
public class WallIntentHolder {
    /**
     * Code of a wall whose SDK is not set up yet: the caller may reset and try again later.
     */
    public static final int CODE_NOT_INITIALIZED = 5;

    public static volatile Intent cachedIntent;

    public interface Callback {
        void onResult(boolean success, int code, String data);
    }

    public static boolean isWallIntent(Intent intent) {
        return intent != null && intent.getData() != null && "oks".equals(intent.getData().getHost());
    }

    /**
     * Opens the wall a cached link asked for, once.
     */
    public static void open() {
        Intent intent = cachedIntent;
        cachedIntent = null;
        if (isWallIntent(intent)) {
            openOks(FastSDk.getInstance().loadContext(), new Callback() {
                @Override
                public void onResult(boolean success, int code, String data) {
                    if (!success) {
                        ToastUtils.show(FastSDk.getInstance().loadContext(), data);
                    }
                }
            });
        }
    }

    /**
     * Sets the OKSpin SDK up (again) for the logged-in user; the callback may be null.
     */
    public static void reset(Context context, final Callback callback) {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        if (pubApp == null || TextUtils.isEmpty(pubApp.oksKey)) {
            result(callback, false, 1, "init-not-oks-key");
            return;
        }
        OkSpin.setUserId(PreferenceManager.getUid());
        OkSpin.initSDK(pubApp.oksKey, new OkSpin.InitListener() {
            @Override
            public void onInitSuccess() {
                result(callback, true, 0, "");
            }

            @Override
            public void onInitFailed(String message) {
                result(callback, false, CODE_NOT_INITIALIZED, message);
            }
        });
    }

    public static void openOks(Context context, Callback callback) {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        openPlacement(pubApp == null ? null : pubApp.oksAdId, false, callback);
    }

    public static void openOkGS(Context context, Callback callback) {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        openPlacement(pubApp == null ? null : pubApp.okGsAdid, true, callback);
    }

    public static void openPlacement(String placementId, boolean gSpace, Callback callback) {
        if (!OkSpin.isInitSuccess()) {
            result(callback, false, CODE_NOT_INITIALIZED, "oks is not initialized");
        } else if (TextUtils.isEmpty(placementId) || !OkSpin.isPlacementReady(placementId)) {
            result(callback, false, 1, "oks placement is not ready");
        } else {
            if (gSpace) {
                OkSpin.openGSpace(placementId);
            } else {
                OkSpin.openInteractive(placementId);
            }
            result(callback, true, 0, placementId);
        }
    }

    public static void result(Callback callback, boolean success, int code, String data) {
        if (callback != null) {
            callback.onResult(success, code, data);
        }
    }
}
