/*
 * Drives the two permission screens under Robolectric. The SDK's notification check starts
 * FastEmptyNotificationActivity, and FastEmptyPermissionsActivity.start opens the storage request.
 * Each test builds the started Intent into a resumed activity. No system prompt appears, so each
 * test calls onRequestPermissionsResult by hand. It then checks the callback count, the dialog or
 * the toast, and that the screen is finishing. JUnit makes a new instance for each test method, so
 * the results counter starts at zero every time.
 */
package com.callevex.fast.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The notification-permission and storage-permission screens. */
@RunWith(RobolectricTestRunner.class)
public class FastEmptyActivitiesTest {

    /**
     * Counts calls of the completion callback. It is an array so that the lambda in
     * askNotifications can change it.
     */
    final int[] results = new int[1];

    /**
     * Starts the notification check and builds the Intent it started into a created, started and
     * resumed activity. The assertion proves the screen asked for POST_NOTIFICATIONS as it opened.
     */
    FastEmptyNotificationActivity askNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        FastSDk.getInstance().showNotificationDetection(app, () -> results[0]++);
        Intent started = shadowOf(app).getNextStartedActivity();
        FastEmptyNotificationActivity activity = Robolectric.buildActivity(FastEmptyNotificationActivity.class, started).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        return activity;
    }

    @Test
    public void grantedNotificationsReachTheCallback() {
        FastEmptyNotificationActivity activity = askNotifications();
        // Grants the permission in the shadow app too, so the app's permission state matches the
        // granted result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(1003, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, results[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedNotificationsAskForSettingsAndCancelEndsTheCheck() {
        FastEmptyNotificationActivity activity = askNotifications();
        // A denial does not finish the screen at once. It shows a dialog whose confirm-button view
        // reads Cancel, and clicking that still runs the callback exactly once and finishes.
        activity.onRequestPermissionsResult(1003, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", ((android.widget.TextView) dialog.findViewById(R.id.play_sdk_app_dialog_confirm_btnover)).getText().toString());
        dialog.findViewById(R.id.play_sdk_app_dialog_confirm_btnover).performClick();
        assertEquals(1, results[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedStoragePermissionShowsThePagesMessage() {
        Application app = RuntimeEnvironment.getApplication();
        FastEmptyPermissionsActivity.start(app, "photos are needed");
        Intent intent = shadowOf(app).getNextStartedActivity();
        FastEmptyPermissionsActivity activity = Robolectric.buildActivity(FastEmptyPermissionsActivity.class, intent).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        // Denying the image permission makes the screen show the message it was started with, then
        // finish.
        activity.onRequestPermissionsResult(2002, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs pending main-looper work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("photos are needed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
