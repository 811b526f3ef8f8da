package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

/**
 * Stand-in for the TikTok open SDK's authorization handler (not served by any registry; sign-in
 * with TikTok is not rebuilt): the calling activity and the client key.
 */
public class AuthHandler {
    public final Activity activity;
    public final String clientKey;

    public AuthHandler(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }
}
