package com.callevex.fast.sdk.time.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import com.callevex.fast.sdk.activity.FastEmptyActivity;

/**
 * The usage-access permission, which the time module needs to read how long an offer's app is in
 * use.
 */
public class StatisticsHelper {

    /**
     * Opens the usage-access settings through FastEmptyActivity, which the time module finishes
     * once access is granted.
     */
    public static void openUsageAccessSettings(Context context) {
        FastEmptyActivity.start(context, Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    /**
     * Whether the app has usage access.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
