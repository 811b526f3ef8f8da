/*
 * Tests the chrome client and WebView client of a terms page opened on the stub server. The page's
 * requests arrive as JSON with a "type" field in confirm and prompt messages. The helpers pass a
 * JsPromptResult whose confirm callback stores "confirm:" plus the string result in answer.
 * outcome then reports "cancel" if the result was cancelled, otherwise answer, so null means the
 * client neither confirmed nor cancelled. Started activities are read from the shadow application.
 */
package com.callevex.fast.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.activity.FastEmptyPermissionsActivity;
import com.callevex.fast.sdk.activity.FastLoginWebViewActivity;
import com.callevex.fast.sdk.activity.FastSelectImgActivity;
import com.callevex.fast.sdk.activity.FastTermsActivity;
import com.callevex.fast.sdk.manager.AttributionManager;
import com.callevex.fast.sdk.sdkview.FragmentContentView;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.FastServer;

/** What the page asks through confirm, prompt and alert, the URLs it opens, and its pop-up windows. */
@RunWith(RobolectricTestRunner.class)
public class SdkWebChromeClientTest {
    /**
     * Activities started through the application are recorded here, in order.
     */
    final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    FastTermsActivity activity;
    SdkWebChromeClient chrome;
    /**
     * Set by the result's confirm callback; result() resets it to null so each call starts clean.
     */
    String answer;

    @Before
    public void setUp() throws Exception {
        TestLogin.start("chrome@test.com");
        activity = Robolectric.buildActivity(FastTermsActivity.class,
                new Intent().putExtra(FastTermsActivity.EXTRA_URL, FastServer.URL + "h5/#/rules")).setup().get();
        // The client under test is the one the terms activity installed on its WebView, so it acts
        // on that activity.
        chrome = (SdkWebChromeClient) shadowOf(activity.sdkView.webView).getWebChromeClient();
    }

    String confirm(String message) {
        JsPromptResult result = result();
        chrome.onJsConfirm(activity.sdkView.webView, "", message, result);
        return outcome(result);
    }

    String prompt(String message) {
        JsPromptResult result = result();
        chrome.onJsPrompt(activity.sdkView.webView, "", message, "", result);
        return outcome(result);
    }

    JsPromptResult result() {
        answer = null;
        // The callback runs on confirm; a confirm without a string gives getStringResult null,
        // hence "confirm:null".
        return new JsPromptResult(r -> answer = "confirm:" + ((JsPromptResult) r).getStringResult());
    }

    String outcome(JsPromptResult result) {
        // A cancelled result reads as "cancel"; otherwise answer, which stays null if the client
        // did not confirm.
        return ((ShadowJsResult) Shadow.extract(result)).wasCancelled() ? "cancel" : answer;
    }

    @Test
    public void confirmTypes() {
        // Type 1 confirms and opens the privacy page, and type 2 the agreement page, each as a
        // terms activity under the server's h5 address.
        assertEquals("confirm:null", confirm("{\"type\":\"1\"}"));
        assertEquals(FastServer.URL + "h5/#/privacy", app.getNextStartedActivity().getStringExtra(FastTermsActivity.EXTRA_URL));
        assertEquals("confirm:null", confirm("{\"type\":\"2\"}"));
        assertEquals(FastServer.URL + "h5/#/agreement", app.getNextStartedActivity().getStringExtra(FastTermsActivity.EXTRA_URL));

        // the photo permission decides type 3
        assertEquals("cancel", confirm("{\"type\":\"3\"}"));
        app.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals("confirm:null", confirm("{\"type\":\"3\"}"));

        // Type 4 names a permission in msg and starts the empty-permissions activity to ask for
        // it.
        assertEquals("confirm:null", confirm("{\"type\":\"4\",\"msg\":\"" + Manifest.permission.POST_NOTIFICATIONS + "\"}"));
        assertEquals(FastEmptyPermissionsActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Type 5 sets statusBarDarkMode and type 6 sets requirePaddingBar, each from msg: "1"
        // turns the flag on, and "0" turns dark mode off again below.
        confirm("{\"type\":\"5\",\"msg\":\"1\"}");
        confirm("{\"type\":\"6\",\"msg\":\"1\"}");
        assertTrue(activity.statusBarDarkMode && activity.requirePaddingBar);
        confirm("{\"type\":\"5\",\"msg\":\"0\"}");
        assertFalse(activity.statusBarDarkMode);

        // types 7 and 8 pick an image (gallery, camera); it comes back to the page as Base64
        assertEquals("confirm:null", confirm("{\"type\":\"7\"}"));
        // Type 7 passes EXTRA_TYPE "0", the gallery.
        assertEquals("0", app.getNextStartedActivity().getStringExtra(FastSelectImgActivity.EXTRA_TYPE));
        confirm("{\"type\":\"8\"}");
        Intent pick = app.getNextStartedActivity();
        // The select screen built from the type-8 intent starts the camera for a result.
        FastSelectImgActivity select = Robolectric.buildActivity(FastSelectImgActivity.class, pick).setup().get();
        Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // RESULT_OK carrying a 4 x 4 bitmap in "data" finishes the select screen and sends the
        // image to the page through resultImgBase. The image is a Base64 string, and the pattern
        // also allows escaped slashes.
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(select.isFinishing());
        assertTrue(shadowOf(activity.sdkView.webView).getLastEvaluatedJavascript().matches("javascript:resultImgBase\\(\"([A-Za-z0-9+=]|\\\\/)+\"\\)"));
        select = Robolectric.buildActivity(FastSelectImgActivity.class, pick).setup().get();
        // A cancelled camera still answers the page, with an empty string.
        shadowOf(select).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:resultImgBase(\"\")", shadowOf(activity.sdkView.webView).getLastEvaluatedJavascript());

        // anything else gets the default dialog, which answers the page
        assertNull(confirm("{\"type\":\"9\"}"));
        assertNull(confirm("not json"));
        // terms types only work inside the terms page
        Activity other = Robolectric.setupActivity(Activity.class);
        // A client built for a plain activity declines type 1: onJsConfirm returns false and does
        // not touch the result.
        SdkWebChromeClient plain = new SdkWebChromeClient(other, (view, progress) -> { }, null);
        JsPromptResult result = result();
        assertFalse(plain.onJsConfirm(activity.sdkView.webView, "", "{\"type\":\"1\"}", result));
        assertNull(outcome(result));
    }

    @Test
    public void promptAndAlert() {
        // A type-1 prompt cancels until attribution data exists; after a conversion it confirms
        // with that data as a JSON string.
        assertEquals("cancel", prompt("{\"type\":\"1\"}"));
        Map<String, Object> conversion = Collections.singletonMap("media_source", "invite");
        AttributionManager.getInstance().onConversionDataSuccess(conversion);
        assertEquals("confirm:{\"media_source\":\"invite\"}", prompt("{\"type\":\"1\"}"));
        // An unknown prompt type cancels.
        assertEquals("cancel", prompt("{\"type\":\"-1\"}"));

        chrome.onJsAlert(activity.sdkView.webView, "", "hello page", result());
        // An alert is shown as a toast carrying its message.
        assertEquals("hello page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlRoutingAndPopups() {
        WebViewClient client = shadowOf(activity.sdkView.webView).getWebViewClient();
        WebView web = activity.sdkView.webView;
        // A URL on the page's own server stays in the WebView (false). A tel: URL is handed to an
        // activity with the same URI (true).
        assertFalse(client.shouldOverrideUrlLoading(web, request(FastServer.URL + "h5/#/next")));
        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:123")));
        assertEquals(Uri.parse("tel:123"), app.getNextStartedActivity().getData());
        // an intent link opens only what a browser may, never a named screen
        assertFalse(client.shouldOverrideUrlLoading(web, request("intent://x#Intent;component=com.fast.earn.md/.MainActivity;end")));
        assertNull(app.getNextStartedActivity());
        // The playsdk finish link is consumed and closes the activity.
        assertTrue(client.shouldOverrideUrlLoading(web, request("playsdk://com.playsdk.finish")));
        assertTrue(activity.isFinishing());

        // the web-login page: pop-ups open over it
        FastLoginWebViewActivity login = Robolectric.buildActivity(FastLoginWebViewActivity.class,
                new Intent().putExtra(FastLoginWebViewActivity.EXTRA_URL_KEY, FastServer.URL + "h5/#/twitter")).setup().get();
        WebView loginWeb = login.sdkView.webView;
        // The transport travels as the message's obj, where onCreateWindow takes it to hand back
        // the new WebView.
        WebView.WebViewTransport transport = loginWeb.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(loginWeb).getWebChromeClient().onCreateWindow(loginWeb, false, true, message));
        // The pop-up is added to the login screen's container under TAG_WEBVIEW, and its WebView
        // must be the very one placed in the transport.
        View popup = login.container.findViewWithTag(FastLoginWebViewActivity.TAG_WEBVIEW);
        assertTrue(popup instanceof FragmentContentView);
        assertSame(((FragmentContentView) popup).webView, transport.getWebView());
    }

    /**
     * Builds a main-frame GET request with a user gesture and no headers, which is enough for
     * shouldOverrideUrlLoading to route on its URL.
     */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
