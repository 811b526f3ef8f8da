/*
 * Builds each of the seven SDK page views from FastSDk and checks that none loads a URL before it
 * is set as the activity's content. Once set, each loads the server URL plus its h5 route and
 * never allows mixed content. Each view is also held in SdkViewManager.sdkViews. The offer page's
 * window visibility then switches the static SdkManager.dependenceEnabled and, on coming back into
 * view, calls onRestartVisible in its page.
 */
package com.callevex.fast.sdk.sdkview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.manager.SdkViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FastServer;

/** Each SDK page view loads base + its pubApp link from the init data once it is on screen. */
@RunWith(RobolectricTestRunner.class)
public class SdkViewTest {

    @Test
    public void pageViewsLoadTheirPages() throws Exception {
        TestLogin.start("views@test.com");
        Activity activity = Robolectric.setupActivity(Activity.class);
        FastSDk sdk = FastSDk.getInstance();
        SdkView[] views = {sdk.loadOfferView(activity), sdk.loadSdkWallView(activity), sdk.loadShopView(activity),
                sdk.loadTaskCenterView(activity), sdk.loadMineView(activity), sdk.loadShareView(activity), sdk.loadGoldCoinRecordView(activity)};
        // Routes in the same order as the views array, matched by index.
        String[] pages = {"offer", "wall", "shop", "task", "mine", "share", "coinRecord"};
        for (int i = 0; i < views.length; i++) {
            SdkView view = views[i];
            assertEquals(null, shadowOf(view.webView).getLastLoadedUrl());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.webView.getSettings().getMixedContentMode());
            // Attaching the view is what starts the load, as the null URL checked just before
            // shows.
            activity.setContentView(view);
            assertEquals(FastServer.URL + "h5/#/" + pages[i], shadowOf(view.webView).getLastLoadedUrl());
            // The registry holds references, so each entry's referent is compared with the view by
            // identity.
            assertTrue(SdkViewManager.sdkViews.stream().anyMatch(r -> r.get() == view));
        }

        // the offer page stops handing messages to the app while its window is out of sight
        views[0].dispatchWindowVisibilityChanged(View.GONE);
        assertFalse(SdkManager.dependenceEnabled);
        views[0].dispatchWindowVisibilityChanged(View.VISIBLE);
        assertTrue(SdkManager.dependenceEnabled);
        assertEquals("javascript:onRestartVisible()", shadowOf(views[0].webView).getLastEvaluatedJavascript());
    }
}
