package com.callevex.fast.sdk.utils.dao;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed apps: read from the package manager (package name to the store that installed
 * it), and the last list saved in PackageUploadDao.
 */
public class AppListDao {

    public static Map<String, String> load(Context context) {
        Map<String, String> apps = new HashMap<String, String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            apps.put(info.packageName, getInstallSource(context, info.packageName));
        }
        return apps;
    }

    public static void update(Context context, Map<String, String> apps) {
        PackageUploadDao.saveUploadList(apps);
    }

    public static List<String> getPackages() {
        return PackageUploadDao.getUploadList();
    }

    /**
     * The package name of the store that installed the app; "" when unknown or not installed.
     */
    public static String getInstallSource(Context context, String packageName) {
        try {
            String source = context.getPackageManager().getInstallerPackageName(packageName);
            return source == null ? "" : source;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
