package com.callevex.fast.sdk.manager.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.listener.FastPushListener;
import com.callevex.fast.sdk.manager.ActivityTracker;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.manager.SdkViewManager;
import com.callevex.fast.sdk.utils.FastLogger;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Firebase Cloud Messaging: the device's push token goes to the server for the logged-in user, and
 * a push's data goes to the app's listener and to the open pages.
 */
public class PushManager {
    public static final String UPLOAD_TOKEN_PATH = "gx/upFcmToken/v1";

    public static class Holder {
        public static final PushManager instance = new PushManager();

        public static PushManager getInstance() {
            return instance;
        }
    }

    /**
     * Receives the pushes and the token while the app runs.
     */
    public static class MessagingService extends FirebaseMessagingService {
        @Override
        public void onMessageReceived(RemoteMessage message) {
            Holder.getInstance().dispatch(message.getData(), ActivityTracker.InstanceHolder.getInstance().startedCount > 0);
        }

        @Override
        public void onNewToken(String token) {
            Holder.getInstance().onNewToken(token);
        }
    }

    public volatile FastPushListener pushListener;

    public void setPushListener(FastPushListener listener) {
        pushListener = listener;
    }

    /**
     * Sends the saved token for the user just logged in, or asks Firebase for one.
     */
    public void onLoginSuccess() {
        String token = PreferenceManager.getFcmToken();
        if (!TextUtils.isEmpty(token)) {
            uploadToken(token);
            return;
        }
        try {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this::onNewToken);
        } catch (Exception e) {
            FastLogger.logError("push token", e);
        }
    }

    public void onNewToken(String token) {
        PreferenceManager.saveFcmToken(token);
        if (PreferenceManager.getUid() != null) {
            uploadToken(token);
        }
    }

    public void uploadToken(String token) {
        HttpRequest request = new HttpRequest();
        request.path = UPLOAD_TOKEN_PATH;
        request.addParam("token", token).send(null);
    }

    /**
     * A push the app was opened from (a tapped notification) leaves its data in the launch
     * intent's extras, beside Firebase's own keys.
     */
    public void handleIntent(Activity activity, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("google.message_id")) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.startsWith("google.") && !key.startsWith("gcm.") && !"from".equals(key) && !"collapse_key".equals(key)) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        dispatch(data, false);
    }

    public void dispatch(final Map<String, String> data, final boolean isForeground) {
        SdkManager.getInstance().getHandler().post(() -> {
            FastPushListener listener = pushListener;
            if (listener != null) {
                listener.receive(data, isForeground);
            }
            SdkViewManager.sendMapToViews(data);
        });
    }
}
