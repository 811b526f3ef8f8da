/*
 * Keeps at most one package-added receiver registered on the app context. register and unregister
 * synchronize on the class and use the static field to skip a repeated or unmatched call.
 */
package com.callevex.fast.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.time.OfferTimeManager;

/**
 * While the time service runs: when an app is installed, the logged-in user's task of that app
 * becomes the tracked one.
 */
public class ReceiverRegistry {

    public static BroadcastReceiver receiver;

    public static synchronized void register(Context context) {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String uid = PreferenceManager.getUid();
                    // With no user logged in, or an intent without data, the broadcast is ignored.
                    if (!TextUtils.isEmpty(uid) && intent.getData() != null) {
                        // For a "package:" URI the scheme-specific part is the package name. If
                        // the user has no task for that package, updatePlaying changes nothing.
                        OfferTimeManager.Holder.getInstance().updatePlaying(uid, intent.getData().getSchemeSpecificPart());
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Without the "package" data scheme, package broadcasts do not match this filter.
            filter.addDataScheme("package");
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregister(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
