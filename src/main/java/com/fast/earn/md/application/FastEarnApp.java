package com.fast.earn.md.application;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.ixriro.ActivityLifecycleBridge;
import app.ixriro.FastInitCallback;
import app.ixriro.FastLoginViewInterceptor;
import app.ixriro.IxriRoSdkListener;

import com.fast.earn.md.MainActivity;
import com.fast.earn.md.enpty.UpData;
import com.callevex.fast.sdk.FastSDk;

import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The application: starts the SDK against the server named in the string resources and hands it
 * the app's listeners. activities holds the live activities (newest first), mainActivity the main
 * screen while it exists, lastResumed the activity resumed last.
 */
public final class FastEarnApp extends Application {
    public static FastEarnApp instance;
    public static final MutableLiveData<UpData> liveData = new MutableLiveData<>();
    public final Deque<Reference<Activity>> activities = new ArrayDeque<>();
    public MainActivity mainActivity;
    public Reference<Activity> lastResumed;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleBridge(0, this));
        // Bool app_test_mode.
        FastSDk.getInstance().setAppTestModel(getResources().getBoolean(2130968576));
        // Strings app_sdk_key, app_server_url and app_em_url.
        FastSDk.getInstance().init(this, getString(2131755356), getString(2131755357), getString(2131755358), new FastInitCallback());
        IxriRoSdkListener listener = new IxriRoSdkListener(this);
        FastSDk.getInstance().setLogoutListener(listener);
        FastSDk.getInstance().setIndependenceListener(listener);
        FastSDk.getInstance().setUIViewInterceptor(new FastLoginViewInterceptor(this));
    }

    /** Ends the process: FastSDk stops its work, finishes the activities and exits. */
    public final void exitApp() {
        FastSDk.getInstance().onQuitApp();
    }
}
