package com.callevex.fast.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.URLUtil;

import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.utils.AppUtils;

/**
 * The update prompt, shown over the current screen when the init data's upgrade flag is set.
 */
public class UpdateManager {

    /**
     * With showUi, offers the update at url (the app's store page when it is no web address); a
     * forced update cannot be put off.
     */
    public static void detectUpdate(boolean showUi, final String url, final boolean force) {
        FastInitData data = PreferenceManager.getInitData();
        final Activity activity = ActivityTracker.InstanceHolder.getInstance().getCurrentActivity();
        if (!showUi || data == null || data.upgrade == 0 || activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage("A new version is available.")
                    .setCancelable(!force)
                    .setPositiveButton("Update", null);
            if (!force) {
                builder.setNegativeButton("Later", null);
            }
            AlertDialog dialog = builder.show();
            // set on the button itself, so that a forced prompt stays showing
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (URLUtil.isNetworkUrl(url)) {
                    AppUtils.openSystemBrowser(activity, url);
                } else {
                    AppUtils.openAppForMarket(activity, activity.getPackageName(), null);
                }
                if (!force) {
                    dialog.dismiss();
                }
            });
        });
    }
}
