/*
 * Passes screen off, screen on and unlock broadcasts to one static callback. register and
 * unregister are synchronized and keyed on the static receiver, so repeated registers add one
 * receiver, and unregister does nothing when none is registered.
 */
package com.callevex.fast.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells stateCallback when the screen goes off or on or the user unlocks the device, while the
 * time service runs.
 */
public class LifecycleReceiver extends BroadcastReceiver {

    public interface StateCallback {
        void onStateChanged();
    }

    public static volatile StateCallback stateCallback;
    public static LifecycleReceiver receiver;

    public static synchronized void register(Context context) {
        if (receiver == null) {
            receiver = new LifecycleReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // The app context keeps the registration independent of the caller's lifetime.
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregister(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The callback is read once into a local, so clearing it concurrently cannot make the call
        // hit null.
        StateCallback callback = stateCallback;
        if (callback != null) {
            callback.onStateChanged();
        }
    }
}
