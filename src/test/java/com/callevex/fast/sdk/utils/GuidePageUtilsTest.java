/*
 * Exercises two start-of-app flows after the per-test login in setUp: handing a push carried by
 * the launch intent to the push listener, and the guide-page dialog. Both record callbacks in
 * heard. Both run queued main-looper work with idle before asserting, because delivery is posted
 * rather than made at once.
 */
package com.callevex.fast.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.manager.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start intent and the guide pages. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageUtilsTest {
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestLogin.start("guide@fast.test");
    }

    @Test
    public void theStartIntentHandsOnItsPush() {
        // Besides the app's extra "offer", the intent carries FCM's "google.message_id" and "from"
        // extras. The expected "{offer=7}" shows that those two are stripped before the listener
        // sees the data. The false shows the push is reported as not arriving in the foreground.
        Intent fromPush = new Intent().putExtra("google.message_id", "m1").putExtra("from", "fcm").putExtra("offer", "7");
        Activity start = Robolectric.buildActivity(Activity.class, fromPush).setup().get();
        FastSDk.getInstance().setPushListener((data, foreground) -> heard.add("push " + data + " " + foreground));
        FastSDk.getInstance().handleStartIntent(start, error -> { });
        // Delivery is posted to the main looper; without idle, the list would still be empty here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[push {offer=7} false]", heard.toString());
    }

    @Test
    public void theGuidePagesShowOneByOneThenAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FastSDk.getInstance().showGuidePages(activity, () -> heard.add("done"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // the server's image for the page: a 90 x 160 PNG
        ImageView image = (ImageView) content.getChildAt(0);
        // The image is loaded off the main thread, so the test polls until a drawable is set. A
        // height of 160 shows the 90 x 160 image was decoded at its own size.
        TestLogin.waitFor(() -> image.getDrawable() != null);
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        // The first click moves to the next page and leaves the dialog open. The second click, on
        // the last page, closes the flow and calls back "done".
        content.getChildAt(0).performClick();
        assertTrue(dialog.isShowing());
        content.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[done]", heard.toString());
        // Finishing the pages records in preferences that the guide was shown.
        assertTrue(PreferenceManager.isGuidePagesShown());
    }
}
