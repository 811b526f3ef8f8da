/*
 * Checks ActivityTracker as wired by SdkManager.attachApplication. The most recently created
 * activity is the current one. Listeners hear onStart when the app comes to the foreground and
 * onBackground when the last started activity stops. The tracker's list and started count are
 * reset first, so only this test's two activities count.
 */
package com.callevex.fast.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tracked activities: the current one, and the foreground listeners (the app is in the background once all are stopped). */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void tracksTheCurrentActivityAndTheForeground() {
        SdkManager.getInstance().attachApplication(RuntimeEnvironment.getApplication());
        ActivityTracker tracker = ActivityTracker.InstanceHolder.getInstance();
        // activities of earlier tests in this process are never stopped
        tracker.activities.clear();
        // With startedCount at zero, the first start counts as the move to the foreground.
        tracker.startedCount = 0;
        List<String> heard = new ArrayList<>();
        ActivityTracker.IActivityCallbacks listener = new ActivityTracker.IActivityCallbacks() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onBackground() {
                heard.add("background");
            }
        };
        tracker.addListener(listener);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The later-created activity is the current one.
        assertSame(second.get(), tracker.getCurrentActivity());
        first.pause().stop();
        // Stopping the first activity leaves one still started. Stopping the second drops the
        // count to zero and fires onBackground once.
        second.pause().stop();
        // Restarting one activity brings the app back to the foreground and fires onStart again.
        second.start().resume();
        assertEquals("[start, background, start]", heard.toString());
        // The tracker is shared across the process, so the listener is removed for later tests.
        tracker.removeListener(listener);
    }
}
