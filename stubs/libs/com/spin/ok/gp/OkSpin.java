package com.spin.ok.gp;

/**
 * Stand-in for the OKSpin interactive-ad SDK, which no registry serves. Ads are not rebuilt:
 * initialising only checks the key, and no placement is ever ready.
 */
public class OkSpin {
    private static boolean initialized;

    public interface InitListener {
        void onInitSuccess();

        void onInitFailed(String message);
    }

    public static void initSDK(String key, InitListener listener) {
        initialized = key != null && !key.isEmpty();
        if (initialized) {
            listener.onInitSuccess();
        } else {
            listener.onInitFailed("no oks key");
        }
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static void setUserId(String userId) {
    }

    public static boolean isPlacementReady(String placementId) {
        return false;
    }

    public static void openInteractive(String placementId) {
    }

    public static void openGSpace(String placementId) {
    }
}
