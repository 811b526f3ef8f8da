package com.callevex.fast.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.wall.WallIntentHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A link into the OKSpin wall waits while the app starts, then opens the wall (OKSpin stand-in). */
@RunWith(RobolectricTestRunner.class)
public class FastMetActivityTest {
    final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fastearn://oks"));

    @Before
    public void setUp() throws Exception {
        TestLogin.start("met@fast.test");
        // Static state lives as long as this process, so a link cached by an earlier test must not
        // leak in.
        WallIntentHolder.cachedIntent = null;
    }

    FastMetActivity open(boolean taskRoot) {
        ActivityController<FastMetActivity> controller = Robolectric.buildActivity(FastMetActivity.class, link);
        // Task root is set before create(), where the screen acts on the link.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.create().get();
    }

    @Test
    public void aColdStartLinkStartsTheAppAndOpensTheWallLater() {
        FastMetActivity met = open(true);
        assertTrue(met.isFinishing());
        assertEquals("com.fast.earn.md.StartActivity", shadowOf(met).getNextStartedActivity().getComponent().getClassName());
        assertEquals(link.getData(), WallIntentHolder.cachedIntent.getData());

        // openOksMet consumes the cached link, and the toast starting with oks shows the wall was
        // opened.
        FastSDk.getInstance().openOksMet();
        assertNull(WallIntentHolder.cachedIntent);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("oks "));
    }

    @Test
    public void overTheRunningAppTheLinkWaitsForALogin() {
        assertTrue(open(false).isFinishing());
        assertNull(WallIntentHolder.cachedIntent);

        // Without a user, the link is kept for after login.
        PreferenceManager.clearUserInfo();
        assertTrue(open(false).isFinishing());
        assertEquals(link.getData(), WallIntentHolder.cachedIntent.getData());
    }
}
