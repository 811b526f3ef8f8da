package com.callevex.fast.sdk.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The notification side of the logged-in state: whether the app may notify, the foreground
 * notification of the SDK's service, and the user sync when the app comes to the foreground.
 */
public class LoginStateManager {

    public static class LoginStateHolder {
        public static final LoginStateManager instance = new LoginStateManager();

        public static LoginStateManager getInstance() {
            return instance;
        }
    }

    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The notification is posted on a channel named after the app, whose id is made once and kept
     * with PreferenceManager.
     */
    public Notification createNotification(Context context) {
        long id = PreferenceManager.getNotificationChannelId();
        if (id == 0) {
            id = System.currentTimeMillis();
            PreferenceManager.saveNotificationChannelId(id);
        }
        String channelId = String.valueOf(id);
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(name)
                .setOngoing(true)
                .build();
    }

    /**
     * The app came to the foreground: the user's data is brought up to date.
     */
    public void start(Context context) {
        UserInfoSyncManager.throttledSync(UserInfoSyncManager.DEFAULT_INTERVAL, context);
    }
}
