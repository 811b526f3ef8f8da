package com.xq.dialoglogshow.view;

import android.Manifest;
import android.content.Context;

/**
 * Small working replacement for the location-permission helper of the log-dialog library
 * com.xq.dialoglogshow, which no registry serves: PackageManager.PERMISSION_GRANTED (0) or
 * PERMISSION_DENIED (-1).
 */
public class LocationPermissionUtils {
    public static int checkFineLocation(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static int checkCoarseLocation(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
