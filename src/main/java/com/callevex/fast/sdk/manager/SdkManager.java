package com.callevex.fast.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebStorage;

import androidx.fragment.app.Fragment;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.activity.FastEmptyNotificationActivity;
import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.entity.FastReturnData;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.http.JsonResponseCallback;
import com.callevex.fast.sdk.listener.FastCallLanguageCodeListener;
import com.callevex.fast.sdk.listener.FastInDependenceListener;
import com.callevex.fast.sdk.listener.FastInitListener;
import com.callevex.fast.sdk.listener.FastLogOutListener;
import com.callevex.fast.sdk.listener.FastNotificationCallback;
import com.callevex.fast.sdk.listener.FastRestartAppListener;
import com.callevex.fast.sdk.listener.FastUserInfoListener;
import com.callevex.fast.sdk.manager.event.EventManager;
import com.callevex.fast.sdk.manager.wall.WallIntentHolder;
import com.callevex.fast.sdk.sdkview.SdkView;
import com.callevex.fast.sdk.utils.AppUtils;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.google.GoogleApiServiceImpl;
import com.callevex.fast.sdk.utils.ToastUtils;
import com.callevex.fast.sdk.webview.WebViewHelper;

import java.io.File;
import java.util.UUID;

/**
 * The SDK's hub: the application and its context, a main-thread Handler, the server address, the
 * listeners and flags FastSDk hands it, and the init request.
 */
public class SdkManager {

    /**
     * Whether loadInDependence hands messages to the independence listener; the offer page turns
     * it off while paused.
     */
    public static volatile boolean dependenceEnabled = true;

    public static class InstanceHolder {
        public static final SdkManager instance = new SdkManager();
    }

    public static SdkManager getInstance() {
        return InstanceHolder.instance;
    }

    public volatile FastInitListener initListener;
    /**
     * Test mode: verbose logs, WebView debugging and the test-login dialog.
     */
    public volatile boolean testMode = false;
    /**
     * Web pages use the HTTP cache.
     */
    public volatile boolean webCacheEnabled = false;
    public volatile boolean showStopButton = false;
    /**
     * The state of the last web login's authorize address, which its redirect must carry.
     */
    public volatile String authState = UUID.randomUUID().toString();
    /**
     * AppsFlyer was started with the server's key (pubApp.afDevKey).
     */
    public volatile boolean attributionStarted = false;
    public volatile boolean debugLogEnabled = false;
    public volatile FastCallLanguageCodeListener languageCodeListener;
    public volatile FastRestartAppListener restartAppListener;
    public volatile FastInDependenceListener independenceListener;
    public volatile FastUserInfoListener userInfoListener;
    public volatile FastNotificationCallback notificationCallback;

    public volatile Application application;
    public volatile Context context;
    public volatile String serverUrl;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
        return context;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    /**
     * Starts tracking the app's activities.
     */
    public void attachApplication(Application application) {
        if (this.application != application) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(ActivityTracker.InstanceHolder.getInstance());
        }
    }

    /**
     * The API address FastSDk.init is given, ending in "/", e.g. "http://host/".
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Sends the init request and tells initListener and the InitListenerRegistry listeners.
     */
    public void init() {
        refreshInit(initListener);
    }

    /**
     * Sends the init request (param "as" = the app key) and saves the answer; the first answer with
     * an AppsFlyer key starts attribution with it (AppsFlyer's debug log in test mode). The listener, when
     * given, and the registry's listeners then get onSuccess(update, forceUpdate, desc) on the main
     * thread, where upgrade 1 asks for an update, 2 for a forced one, and desc is the answer's msg;
     * or onError(code, msg). False when there is no server address yet, and nothing is sent.
     */
    public Boolean refreshInit(final FastInitListener listener) {
        if (context == null || TextUtils.isEmpty(serverUrl)) {
            return false;
        }
        HttpRequest request = new HttpRequest();
        request.url = SdkConfig.getInitUrl();
        request.addParam("as", AppUtils.getAppKey()).enqueue(new JsonResponseCallback<FastInitData>(FastInitData.class) {
            @Override
            public void onResponse(FastInitData data) {
                PreferenceManager.saveInitData(data);
                // fu 1: the server asks for enhanced device identification (Play Integrity).
                GoogleApiServiceImpl.getInstance().handleStatus(data.fu);
                if (!attributionStarted && data.pubApp != null && !TextUtils.isEmpty(data.pubApp.afDevKey)) {
                    attributionStarted = true;
                    AttributionManager.getInstance().init(application, data.pubApp.afDevKey, testMode);
                }
                boolean update = data.upgrade > 0;
                boolean forceUpdate = data.upgrade > 1;
                if (listener != null) {
                    listener.onSuccess(update, forceUpdate, data.msg);
                }
                InitListenerRegistry.notifySuccess(update, forceUpdate, data.msg);
            }

            @Override
            public void onFailure(int code, String message, Exception exception) {
                FastLogger.logError("init error code=" + code + ",msg=" + message, exception);
                if (listener != null) {
                    listener.onError(code, message);
                }
                InitListenerRegistry.notifyError(code, message);
            }
        });
        return true;
    }

    /**
     * Saves the user who logged in and tells FastSDk's login listener.
     */
    public void handleReturnData(FastSdkUserInfoData data) {
        PreferenceManager.saveUserInfo(data);
        FastSDk.getInstance().showLoginSuccess();
    }

    /**
     * The server banned the user (code above 0): its message is shown and the user logged out.
     */
    public void handleReturnData(FastReturnData data) {
        FastLogger.logErrorMessage("ban rid:" + data.rid + ",ename:" + data.ename + ",msg:" + data.msg);
        ToastUtils.show(context, data.msg);
        logOutUser();
    }

    /**
     * Clears the saved user and tells FastSDk's logout listener the uid that left, on the main
     * thread.
     */
    public void logOutUser() {
        final String uid = PreferenceManager.getUid();
        PreferenceManager.clearUserInfo();
        final FastLogOutListener listener = FastSDk.getInstance().loadLogOutListener();
        if (listener != null) {
            handler.post(() -> listener.onLogOut(uid));
        }
    }

    public SdkView createView(Activity activity, int type) {
        return SdkViewManager.createSdkView(activity, type, null);
    }

    public SdkView createView(Activity activity, int type, IFastWebLoginListener listener) {
        return SdkViewManager.createSdkView(activity, type, listener);
    }

    public SdkView createView(Fragment fragment, int type) {
        return SdkViewManager.createSdkView(fragment, type);
    }

    public SdkView createView(android.app.Fragment fragment, int type) {
        return SdkViewManager.createSdkView(fragment, type);
    }

    /**
     * Passes the app's message to every SDK page (their noticeMsg).
     */
    public void notifySdkMessage(String message) {
        SdkViewManager.sendMessageToViews(message);
    }

    /**
     * The app was started again at the root of a new task, as FastMetActivity does for a wall
     * link: the wall the link asked for opens.
     */
    public void handleStartIntent(Application application) {
        WallIntentHolder.open();
    }

    /**
     * Deletes the pages' web storage and the SDK's WebView directory.
     */
    public void clearCacheForWeb() {
        WebStorage.getInstance().deleteAllData();
        deleteFiles(new File(context.getCacheDir().getAbsolutePath() + WebViewHelper.CACHE_DIR_NAME));
    }

    public static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    public void setIndependenceListener(FastInDependenceListener listener) {
        this.independenceListener = listener;
    }

    /**
     * A page's message for the app, e.g. "-1" to jump to a tab.
     */
    public void loadInDependence(String message) {
        final FastInDependenceListener listener = independenceListener;
        if (dependenceEnabled && listener != null) {
            handler.post(() -> listener.onDependence(message));
        }
    }

    /**
     * A listener gets the user's data from a sync started now; null stops the reports.
     */
    public void setUserInfoListener(FastUserInfoListener listener) {
        this.userInfoListener = listener;
        if (listener != null) {
            UserInfoSyncManager.throttledSync(0, context);
        }
    }

    /**
     * Opens the notification-permission check; its result comes back through onNotificationResult.
     */
    public void showNotificationDetection(Context context, FastNotificationCallback callback) {
        this.notificationCallback = callback;
        FastEmptyNotificationActivity.start(context);
    }

    public void showDetection() {
        FastEmptyNotificationActivity.start(context);
    }

    /**
     * Records the notification-permission result as an event and calls the callback given to
     * showNotificationDetection, once.
     */
    public void onNotificationResult(boolean enabled) {
        EventManager.event(enabled ? EventManager.af_start_act_end_notif_true : EventManager.af_start_act_end_notif_false);
        FastNotificationCallback callback = notificationCallback;
        notificationCallback = null;
        if (callback != null) {
            callback.result();
        }
    }

    /**
     * Runs the task on the main thread.
     */
    public void runTask(Runnable task) {
        handler.post(task);
    }

    /**
     * One of the basic parameters, e.g. "lang"; "" when absent.
     */
    public String getBasicParam(String key) {
        return NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().buildJson(context).optString(key, "");
    }

    /**
     * Starts the app again from its launcher activity in a fresh task.
     */
    public void restartApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Offers the debug log (DebugNodeProvider) to the apps that share text.
     */
    public void shareAppDebugLog() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, DebugNodeProvider.getDebugText());
        AppUtils.startActivity(context, Intent.createChooser(intent, "debug log"));
    }

    /**
     * Drops the work still waiting on the handler.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Drops the waiting work and stops the background tasks.
     */
    public void onDestroy() {
        release();
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().release();
    }
}
