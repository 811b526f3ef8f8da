/*
 * Checks PushManager.MessagingService, the Firebase messaging service, built directly with
 * Robolectric. setUp logs a user in and sets a push listener that records the data and the
 * foreground flag as one string. The first test delivers a message and expects it both at the
 * listener and as an obtainPushMsg call in an open offer page's WebView. The second test reads the
 * user's fcmToken from FastServer.state through fcmToken.
 */
package com.callevex.fast.sdk.manager.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.sdkview.SdkView;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FastServer;

/** A push reaches the app's listener and the open pages; the device's token reaches the server for the user. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    final List<String> heard = new ArrayList<>();
    FastSdkUserInfoData user;

    @Before
    public void setUp() throws Exception {
        user = TestLogin.start("push@fast.test");
        FastSDk.getInstance().setPushListener((data, foreground) -> heard.add(data + " " + foreground));
    }

    @Test
    public void aPushReachesTheListenerAndThePages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkView page = FastSDk.getInstance().loadOfferView(activity);
        PushManager.MessagingService service = Robolectric.buildService(PushManager.MessagingService.class).create().get();
        // The data map prints as "{msg=it's}" for the listener; the apostrophe checks the quoting
        // on the way into JavaScript.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("msg", "it's").build());
        // Delivery to the listener and the page is expected only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{msg=it's} true]", heard.toString());
        // The data is turned into JSON, and that JSON is passed as a quoted string argument with
        // its inner quotes escaped.
        assertEquals("javascript:obtainPushMsg(\"{\\\"msg\\\":\\\"it's\\\"}\")", shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void theTokenGoesToTheServerForTheLoggedInUserOnly() throws Exception {
        PushManager.MessagingService service = Robolectric.buildService(PushManager.MessagingService.class).create().get();
        // With no user stored, token-1 is not expected on the server until the user is saved again
        // and showLoginSuccess runs.
        PreferenceManager.clearUserInfo();
        service.onNewToken("token-1");
        PreferenceManager.saveUserInfo(user);
        FastSDk.getInstance().showLoginSuccess();
        TestLogin.waitFor(() -> "token-1".equals(fcmToken()));

        // While logged in, a new token is expected to reach the server without another login step.
        service.onNewToken("token-2");
        TestLogin.waitFor(() -> "token-2".equals(fcmToken()));
    }

    String fcmToken() {
        try {
            return FastServer.state().getJSONObject("users").getJSONObject(user.getUid()).optString("fcmToken");
        } catch (Exception e) {
            // A missing user or a JSON error surfaces as an unchecked exception instead of a token
            // value.
            throw new IllegalStateException(e);
        }
    }
}
