package com.callevex.fast.sdk.manager;

/**
 * Callback types the SDK hands results through.
 */
public interface SdkCallbackApi {

    interface ResultCallback {
        void onResult(boolean isSuccess, String data);
    }
}
