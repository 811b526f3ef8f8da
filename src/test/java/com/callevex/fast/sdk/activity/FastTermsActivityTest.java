/*
 * Checks how FastSDk opens FastTermsActivity. loadWebForUrl joins a relative link to the init
 * data's h5 base, and loadWebForUrlAbsolute takes an address as given. Both return false for an
 * empty or null link. open() takes the Intent a call started and builds a resumed activity from it
 * so the WebView's last URL can be read. The last part starts the page through
 * FastTermsActivity.start with window flags, then checks the status-bar appearance and that the
 * page's view leaves SdkViewManager.sdkViews when destroyed.
 */
package com.callevex.fast.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.view.WindowCompat;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.manager.SdkViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.FastServer;

/** The SDK's stand-alone web page, opened at a link under the init data's base or at an address. */
@RunWith(RobolectricTestRunner.class)
public class FastTermsActivityTest {

    FastTermsActivity open() {
        // Each load call only starts an Intent on the application. Reading that Intent also proves
        // the terms screen was the target.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FastTermsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FastTermsActivity.class, intent).setup().get();
    }

    @Test
    public void opensWebPages() throws Exception {
        // The base for relative links comes from init data, which start waits for.
        TestLogin.start("terms@test.com");
        assertTrue(FastSDk.getInstance().loadWebForUrl("#/rules"));
        FastTermsActivity page = open();
        assertEquals(FastServer.URL + "h5/#/rules", shadowOf(page.sdkView.webView).getLastLoadedUrl());
        // By default the page is drawn full under the status bar, with no padding and no dark
        // mode.
        assertTrue(page.statusBarFull && !page.requirePaddingBar && !page.statusBarDarkMode);

        assertTrue(FastSDk.getInstance().loadWebForUrlAbsolute(FastServer.URL + "h5/#/faq"));
        assertEquals(FastServer.URL + "h5/#/faq", shadowOf(open().sdkView.webView).getLastLoadedUrl());
        // An empty relative link or a null address is reported as false.
        assertFalse(FastSDk.getInstance().loadWebForUrl(""));
        assertFalse(FastSDk.getInstance().loadWebForUrlAbsolute(null));

        // under the status bar with dark icons, padded below it; gone from the page registry once closed
        FastTermsActivity.start(RuntimeEnvironment.getApplication(), FastServer.URL + "h5/#/full", true, true, false);
        ActivityController<FastTermsActivity> controller = Robolectric.buildActivity(FastTermsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        FastTermsActivity full = controller.get();
        // Light status-bar appearance is what gives the dark icons requested at start.
        assertTrue(WindowCompat.getInsetsController(full.getWindow(), full.getWindow().getDecorView()).isAppearanceLightStatusBars());
        // The registry holds references to open page views. This one is present while the page
        // lives and is gone after destroy.
        assertTrue(SdkViewManager.sdkViews.stream().anyMatch(r -> r.get() == full.sdkView));
        controller.destroy();
        assertFalse(SdkViewManager.sdkViews.stream().anyMatch(r -> r.get() == full.sdkView));
    }
}
