/*
 * Installs a TikTok open SDK auth config and starts authorization. authorize checks each target of
 * the session in order and picks the first installed app whose authorize activity is exported,
 * declares platform SDK version 1 or higher and has a matching signature. It starts that activity
 * for a result. If no target qualifies, it opens the SDK's web authorize activity instead. It
 * returns false when the handler has no activity, when the package name is empty or when starting
 * the activity throws.
 */
package com.callevex.fast.sdk.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.tiktok.AuthConfig;
import com.bytedance.sdk.open.tiktok.AuthHandler;
import com.bytedance.sdk.open.tiktok.AuthRequest;
import com.bytedance.sdk.open.tiktok.AuthSession;
import com.bytedance.sdk.open.tiktok.AuthTarget;
import com.bytedance.sdk.open.tiktok.TikTokOpenSdk;
import com.bytedance.sdk.open.tiktok.ui.TikTokWebAuthorizeActivity;
import com.callevex.fast.sdk.utils.SdkUtils;

import java.util.ArrayList;

public class AuthorizeManager {

    /**
     * An empty config, or a config whose parsed key is empty, leaves the existing
     * TikTokOpenSdk.authConfig unchanged.
     */
    public static void setConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            AuthConfig data = new AuthConfig(config);
            if (!TextUtils.isEmpty(data.key)) {
                TikTokOpenSdk.authConfig = data;
            }
        }
    }


    public static boolean authorize(Activity activity) {
        AuthSession session = TikTokOpenSdk.getAuthSession(activity);
        AuthRequest authRequest = new AuthRequest();
        authRequest.scope = "user.info.basic";
        authRequest.state = "YOUR_APP_ID";
        authRequest.entryActivity = "com.callevex.fast.sdk.activity.TikTokEntryActivity";

        AuthTarget authTarget = null;
        // The first target that passes both checks wins, and the loop stops at that point.
        for (AuthTarget target : session.targets) {
            String packageName = target.getPackageName();
            // target.context is read after prepare(); if the context is null, the target is
            // treated as unsupported and skipped.
            target.prepare();
            Context context = target.context;

            // The target app must export its authorize activity and declare a platform SDK version >= 1
            boolean supportApiTTM = false;
            if (context != null && !TextUtils.isEmpty(packageName)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName,
                        SdkUtils.getClassName(packageName, "openauthorize.AwemeAuthorizedActivity")));
                // With MATCH_DEFAULT_ONLY, resolution gives null when the activity is absent, and
                // that makes supportApiTTM false.
                ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(),
                        PackageManager.MATCH_DEFAULT_ONLY);
                // The value stays -1 when the package is missing, when there is no meta-data or
                // when the key is absent, so the >= 1 test fails.
                int platformSdkVersion = -1;
                try {
                    ComponentName name = new ComponentName(packageName,
                            SdkUtils.getClassName(packageName, "openauthorize.AwemeAuthorizedActivity"));
                    ActivityInfo activityInfo = context.getPackageManager()
                            .getActivityInfo(name, PackageManager.GET_META_DATA);
                    if (activityInfo != null) {
                        Bundle metaData = activityInfo.metaData;
                        if (metaData != null) {
                            platformSdkVersion = metaData.getInt("BD_PLATFORM_SDK_VERSION", -1);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Example: an exported activity that declares BD_PLATFORM_SDK_VERSION 0 still
                // fails this test, because 0 < 1.
                supportApiTTM = info != null && info.exported && platformSdkVersion >= 1;
            }
            if (!supportApiTTM) {
                continue;
            }

            // The target app must be signed with the expected signature
            boolean signatureMatched = false;
            String signature = target.getSignature();
            // If the expected signature or the package name is empty, signatureMatched stays false
            // and the target is skipped.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(signature)) {
                ArrayList<String> signatures = SdkUtils.getSignatures(context, packageName);
                if (signatures != null && signatures.size() > 0) {
                    for (String item : signatures) {
                        // The comparison ignores case, so two signatures that differ only in
                        // letter case count as a match.
                        if (signature.equalsIgnoreCase(item)) {
                            signatureMatched = true;
                            break;
                        }
                    }
                }
            }
            if (signatureMatched) {
                authTarget = target;
                break;
            }
        }

        // The handler's activity launches the intent in both branches; if it is null, nothing is
        // launched and the result is false.
        AuthHandler handler = session.authHandler;
        if (authTarget != null) {
            String packageName = authTarget.getPackageName();
            if (TextUtils.isEmpty(packageName) || handler.activity == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            authRequest.toBundle(bundle);
            bundle.putString("_bytedance_params_client_key", handler.clientKey);
            bundle.putString("_bytedance_params_type_caller_package", handler.activity.getPackageName());
            if (TextUtils.isEmpty(authRequest.entryActivity)) {
                bundle.putString("_bytedance_params_from_entry",
                        SdkUtils.getClassName(handler.activity.getPackageName(), "tiktokapi.TikTokEntryActivity"));
            }
            bundle.putString("_aweme_params_caller_open_sdk_name", "opensdk-oversea-external");
            bundle.putString("_aweme_params_caller_open_sdk_version", "0.2.1.0");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName,
                    SdkUtils.getClassName(packageName, "openauthorize.AwemeAuthorizedActivity")));
            intent.putExtras(bundle);
            try {
                // The result arrives in the calling activity with request code 100; if starting
                // the activity throws, the method returns false instead of rethrowing.
                handler.activity.startActivityForResult(intent, 100);
            } catch (Exception e) {
                return false;
            }
        } else {
            if (handler.activity == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            authRequest.toBundle(bundle);
            bundle.putString("_bytedance_params_client_key", handler.clientKey);
            bundle.putString("_bytedance_params_type_caller_package", handler.activity.getPackageName());
            // The web fallback uses plain startActivity, so no request code comes back to the
            // caller.
            Intent intent = new Intent(handler.activity, TikTokWebAuthorizeActivity.class);
            intent.putExtras(bundle);
            try {
                handler.activity.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        }
        // A true result only means an intent was started, not that the user granted authorization.
        return true;
    }
}
