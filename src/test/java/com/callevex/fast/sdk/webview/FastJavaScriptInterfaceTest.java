/*
 * Drives the two JavaScript interfaces the shop view registers on its WebView, playSdk and
 * playSdkEvent, calling them from Java as the page would. Robolectric records each started
 * activity, so every bridge call that opens a screen is followed by getNextStartedActivity and a
 * check of its intent. Answers sent to the page are read back as the WebView's last evaluated
 * JavaScript. The ban near the end logs the user out, so every step that needs the uid comes
 * before it.
 */
package com.callevex.fast.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.activity.FastShareActivity;
import com.callevex.fast.sdk.activity.FastTermsActivity;
import com.callevex.fast.sdk.manager.ActivityTracker;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.event.EventManagerTest;
import com.callevex.fast.sdk.sdkview.SdkView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.FastServer;

/** The page (played here) calls the bridges its view registered; the app does the work or answers. */
@RunWith(RobolectricTestRunner.class)
public class FastJavaScriptInterfaceTest {

    @Test
    public void pageTalksToTheAppThroughItsBridges() throws Exception {
        String uid = TestLogin.start("bridge@test.com").getUid();
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkView view = FastSDk.getInstance().loadShopView(activity);
        activity.setContentView(view);
        // The bridge objects are looked up under the names the page uses to call them.
        FastJavaScriptInterface playSdk = (FastJavaScriptInterface) shadowOf(view.webView).getJavascriptInterface("playSdk");
        FastJavaScriptEventInterface playSdkEvent = (FastJavaScriptEventInterface) shadowOf(view.webView).getJavascriptInterface("playSdkEvent");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        assertTrue(playSdk.saveSpKey("page_key", "v1"));
        assertEquals("v1", playSdk.loadSpValue("page_key"));
        assertEquals(uid, playSdk.loadUid());
        // loadHelloData reports as h5v the v query parameter of the loaded URL, here 7.
        view.loadWebUrl(FastServer.URL + "h5/?v=7#/shop");
        assertEquals("7", new JSONObject(playSdk.loadHelloData()).getString("h5v"));

        assertTrue(playSdk.shareText("hi", "com.whatsapp"));
        Intent share = app.getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("hi", share.getStringExtra(Intent.EXTRA_TEXT));
        playSdk.loadInvite();
        // The invite is wrapped in a chooser, so its text sits in the inner EXTRA_INTENT; that
        // text must contain the uid.
        Intent invite = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains(uid));
        playSdk.uninstallApp("com.offer.app");
        Intent uninstall = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE + " package:com.offer.app", uninstall.getAction() + " " + uninstall.getData());
        // With activity checking on, an intent that no installed app resolves fails, so sharing to
        // an absent package returns false. Checking is turned off again for the steps after.
        app.checkActivities(true);
        assertFalse(playSdk.shareText("hi", "com.not.installed"));
        app.checkActivities(false);
        // a share through the share screen tells the page when it is over
        assertTrue(playSdk.shareFacebookForAct("com.facebook.katana", "invite-link"));
        // The share screen is built from the intent the bridge started, and it starts the actual
        // share for a result. RESULT_OK makes it call resultShareBase on the page with the package
        // and link as an escaped JSON string.
        FastShareActivity shareScreen = Robolectric.buildActivity(FastShareActivity.class, app.getNextStartedActivity()).setup().get();
        Intent send = shadowOf(shareScreen).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.katana", send.getPackage());
        shadowOf(shareScreen).receiveResult(send, Activity.RESULT_OK, null);
        assertEquals("javascript:resultShareBase(\"{\\\"key\\\":\\\"com.facebook.katana\\\",\\\"base\\\":\\\"invite-link\\\"}\")",
                shadowOf(view.webView).getLastEvaluatedJavascript());
        playSdk.loadWebViewActivity(FastServer.URL + "h5/#/rules");
        Intent page = app.getNextStartedActivity();
        assertEquals(FastTermsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(FastServer.URL + "h5/#/rules", page.getStringExtra(FastTermsActivity.EXTRA_URL));

        assertTrue(playSdkEvent.event("bridge_page_view", "{\"tab\":\"shop\"}"));
        // Properties that are not JSON make the event call return false, and the event is not
        // found on the server afterwards.
        assertFalse(playSdkEvent.event("bridge_bad_event", "not json"));
        // Events reach the stub server asynchronously, hence the wait before its emEvents are
        // read.
        TestLogin.waitFor(() -> EventManagerTest.arrived("bridge_page_view"));
        JSONArray em = FastServer.state().getJSONArray("emEvents");
        assertEquals("shop", em.getJSONObject(em.length() - 1).getJSONObject("properties").getString("tab"));
        assertFalse(EventManagerTest.arrived("bridge_bad_event"));

        // a ban from the page: code 0 is no ban; above 0 shows the message and logs the user out
        assertFalse(playSdk.callBanUser("0", "r1", "ban", "banned", "0"));
        assertEquals(uid, PreferenceManager.getUid());
        // The first argument is the ban code: 3 shows the given message as a toast and clears the
        // uid, while "0" above changed nothing.
        assertTrue(playSdk.callBanUser("3", "r1", "ban", "banned", "0"));
        assertEquals("banned", ShadowToast.getTextOfLatestToast());
        assertEquals("", playSdk.loadUid());

        // the notification permission is the app's, read with no activity on screen too
        ActivityTracker.InstanceHolder.getInstance().activities.clear();
        // With no tracked activity, the answer still comes from the application, and Robolectric
        // has not granted the notification permission, so it is false.
        assertFalse(playSdk.loadCanNotification());
    }
}
