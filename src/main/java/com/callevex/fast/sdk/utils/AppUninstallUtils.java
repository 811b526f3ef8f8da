package com.callevex.fast.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the system to uninstall an app; the user confirms.
 */
public class AppUninstallUtils {
    public static void uninstall(Context context, String packageName) {
        AppUtils.startActivity(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }
}
