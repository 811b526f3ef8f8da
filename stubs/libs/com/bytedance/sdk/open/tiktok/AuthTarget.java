package com.bytedance.sdk.open.tiktok;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the TikTok open SDK's description of one TikTok app (not served by any registry;
 * sign-in with TikTok is not rebuilt): its package name and expected signature, checked in the
 * application's context.
 */
public class AuthTarget {
    public final Activity activity;
    public final String packageName;
    public final String signature;
    public Context context;

    public AuthTarget(Activity activity, String packageName, String signature) {
        this.activity = activity;
        this.packageName = packageName;
        this.signature = signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public void prepare() {
        context = activity.getApplicationContext();
    }

    public String getSignature() {
        return signature;
    }
}
