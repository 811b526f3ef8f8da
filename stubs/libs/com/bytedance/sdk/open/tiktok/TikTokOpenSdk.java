package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

/**
 * Stand-in for the TikTok open SDK's entry point (not served by any registry; sign-in with TikTok
 * is not rebuilt): the configuration, and a session for an activity that lists the TikTok apps
 * able to authorize. Their signing certificates are not known here, so no app matches and the web
 * authorize screen is used.
 */
public class TikTokOpenSdk {
    public static AuthConfig authConfig;

    public static AuthSession getAuthSession(Activity activity) {
        AuthSession session = new AuthSession();
        session.targets = new AuthTarget[]{new AuthTarget(activity, "com.zhiliaoapp.musically", ""),
                new AuthTarget(activity, "com.ss.android.ugc.trill", "")};
        session.authHandler = new AuthHandler(activity, authConfig == null ? null : authConfig.key);
        return session;
    }
}
