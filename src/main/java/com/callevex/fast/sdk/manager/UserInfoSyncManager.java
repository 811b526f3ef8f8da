package com.callevex.fast.sdk.manager;

import android.content.Context;

import com.callevex.fast.sdk.entity.FastLogin;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.http.JsonResponseCallback;
import com.callevex.fast.sdk.listener.FastUserInfoListener;
import com.callevex.fast.sdk.utils.FastLogger;

/**
 * Fetches the logged-in user's data from the server (user/info/v1), saves it and gives it to the
 * user-info listener on SdkManager.
 */
public class UserInfoSyncManager {
    public static final long DEFAULT_INTERVAL = 10000L;
    public static volatile long lastSyncTime = 0;

    /**
     * Syncs unless the last sync started less than interval ms ago. Without a logged-in user the
     * listener gets code -1 and nothing is sent.
     */
    public static synchronized void throttledSync(long interval, Context context) {
        long now = System.currentTimeMillis();
        if (now - lastSyncTime < interval) {
            return;
        }
        if (PreferenceManager.getUid() == null) {
            FastUserInfoListener listener = SdkManager.getInstance().userInfoListener;
            if (listener != null) {
                listener.onError(-1, "not logged in");
            }
            return;
        }
        lastSyncTime = now;
        HttpRequest request = new HttpRequest();
        request.path = "user/info/v1";
        request.enqueue(new JsonResponseCallback<FastLogin>(FastLogin.class) {
            @Override
            public void onResponse(FastLogin data) {
                // A user logged out meanwhile is not saved again.
                if (PreferenceManager.getUid() != null) {
                    PreferenceManager.saveUserInfo(data.data);
                }
                FastUserInfoListener listener = SdkManager.getInstance().userInfoListener;
                if (listener != null) {
                    listener.onSuccess(data.data);
                }
            }

            @Override
            public void onFailure(int code, String message, Exception exception) {
                FastLogger.logError("user info error code=" + code + ",msg=" + message, exception);
                FastUserInfoListener listener = SdkManager.getInstance().userInfoListener;
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }
}
