package com.callevex.fast.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.manager.SdkManager;

/**
 * The SDK's app helpers: its key, process names, installed apps and starting other apps.
 */
public class AppUtils {

    public static String getAppKey() {
        return SdkConfig.Params.apiKey;
    }

    /**
     * Null when no running process of this app has the pid.
     */
    public static String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) SdkManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) && getPackageInfo(context, packageName) != null;
    }

    /**
     * 0 when the package is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    public static boolean openApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = TextUtils.isEmpty(packageName) ? null : pm.getLaunchIntentForPackage(packageName);
        return intent != null && startActivity(context, intent);
    }

    /**
     * Opens the store page through the market scheme, and through the web page when no store app
     * takes it. The referrer is added when given.
     */
    public static boolean openAppForMarket(Context context, String packageName, String referrer) {
        String query = "details?id=" + packageName + (TextUtils.isEmpty(referrer) ? "" : "&referrer=" + Uri.encode(referrer));
        return openSystemBrowser(context, "market://" + query)
                || openSystemBrowser(context, "https://play.google.com/store/apps/" + query);
    }

    public static boolean openSystemBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the intent in a new task; false when nothing handles it.
     */
    public static boolean startActivity(Context context, Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
