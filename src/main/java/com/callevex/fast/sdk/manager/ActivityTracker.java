package com.callevex.fast.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the app's live activities in start order and tells listeners when the app comes to the
 * foreground (its first started activity) and goes to the background (its last one stopped).
 * SdkManager.attachApplication registers it.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public interface IActivityCallbacks {
        void onStart();

        void onBackground();
    }

    public static class InstanceHolder {
        public static final ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }

    public final List<Activity> activities = new CopyOnWriteArrayList<>();
    public final List<IActivityCallbacks> listeners = new CopyOnWriteArrayList<>();
    public int startedCount = 0;

    public void addListener(IActivityCallbacks listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IActivityCallbacks listener) {
        listeners.remove(listener);
    }

    /**
     * The live activity created or resumed last, or null.
     */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every live activity; with all false the current one stays.
     */
    public void finishAllActivities(boolean all) {
        Activity current = getCurrentActivity();
        for (Activity activity : new ArrayList<>(activities)) {
            if (all || activity != current) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the live activities of the class named tag.
     */
    public void finish(String tag) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(tag)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedCount == 1) {
            for (IActivityCallbacks listener : listeners) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed activity becomes the current one.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (IActivityCallbacks listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
