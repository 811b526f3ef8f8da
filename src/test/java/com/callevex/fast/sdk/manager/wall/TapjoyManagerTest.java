/*
 * Checks FastSDk's Tapjoy video path when no ad is available. initTapjoyVideo's callback reports
 * no content and isTapjoyPlayReady is false. playTapjoyVideo then calls onVideoError with the
 * placement named "video" instead of loading. The list records callbacks in order, so the expected
 * string shows which ones ran and that onLoadIn and onVideoComplete did not.
 */
package com.callevex.fast.sdk.manager.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.listener.FastVideoPlayListener;
import com.tapjoy.TJPlacement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Tapjoy video, on the Tapjoy stand-in, which never has an ad to show. */
@RunWith(RobolectricTestRunner.class)
public class TapjoyManagerTest {

    @Test
    public void theVideoReportsNoContentAndCannotPlay() throws Exception {
        TestLogin.start("video@fast.test");
        List<String> heard = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FastSDk.getInstance().initTapjoyVideo(activity, () -> heard.add("no content"));
        assertFalse(FastSDk.getInstance().isTapjoyPlayReady());
        // Only onVideoError is expected to fire; an entry from either of the other two callbacks
        // would break the expected list.
        FastSDk.getInstance().playTapjoyVideo(new FastVideoPlayListener() {
            @Override
            public void onLoadIn() {
                heard.add("load");
            }

            @Override
            public void onVideoError(TJPlacement placement, String message) {
                heard.add(placement.getName() + ": " + message);
            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                heard.add("complete");
            }
        });
        assertEquals("[no content, video: video is not ready]", heard.toString());
    }
}
