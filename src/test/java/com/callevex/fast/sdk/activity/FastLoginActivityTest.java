/*
 * Exercises FastLoginActivity end to end against FastServer, with one test for each login route:
 * email and password, the test-mode dialog, Google, Facebook, Twitter and Telegram web pages, and
 * TikTok, plus the terms link and back handling. Before each test, open() waits for init data,
 * calls FastSDk.login and builds the started Intent into a resumed activity. Provider answers are
 * delivered by hand through the shadow activity's receiveResult or the controller's newIntent.
 * loggedInAs then waits for the listener's success, matches the saved uid against the server's
 * account record and checks that the screen is finishing.
 */
package com.callevex.fast.sdk.activity;

import static com.callevex.fast.sdk.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.bytedance.sdk.open.tiktok.ui.TikTokWebAuthorizeActivity;
import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.listener.FastLoginListener;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.sdkview.LoginButtonView;
import com.callevex.fast.sdk.utils.listener.LoginInputHelper;
import com.callevex.fast.sdk.webview.FastJavaScriptInterface;
import com.callevex.fast.sdk.webview.SdkWebChromeClientTest;
import com.fast.earn.md.PlayServicesDevice;
import com.facebook.AccessToken;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FastServer;

/** The login screen from FastSDk.login, each way of logging in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FastLoginActivityTest {

    /**
     * Each listener call in order, with errors carrying their code, so a test can check both what
     * was reported and how often.
     */
    final List<String> told = new ArrayList<>();
    final FastLoginListener listener = new FastLoginListener() {
        @Override
        public void onSuccess() {
            told.add("success");
        }

        @Override
        public void onError(int code, String message) {
            told.add("error " + code);
        }
    };
    Application app;
    /**
     * Kept so the TikTok test can deliver a new Intent to this same activity.
     */
    ActivityController<FastLoginActivity> controller;
    FastLoginActivity login;
    /**
     * The screen's login view helper, cast to its concrete type so tests reach its inputs, buttons
     * and panels.
     */
    LoginInputHelper form;

    @BeforeClass
    public static void server() {
        // Started once for the class, and every request in these tests goes to it.
        FastServer.start();
    }

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Creates the manifest's content providers before the login screen exists, as a device
        // would before the app starts.
        TestLogin.installProviders();
        // The login screen's settings come from init data, such as the TikTok client id and the
        // terms base URL. The test waits until the app's init request has been saved.
        waitFor(() -> PreferenceManager.getInitData() != null);
        FastSDk.getInstance().login(app, listener);
        // login only starts an Intent, and setup() creates, starts and resumes the activity from
        // it.
        controller = Robolectric.buildActivity(FastLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        login = controller.get();
        form = (LoginInputHelper) login.loginViewOps;
    }

    void loggedInAs(String account) throws Exception {
        // The success can arrive after a background request, so this polls with the main looper
        // idling between tries.
        waitFor(() -> told.contains("success"));
        assertEquals(FastServer.state().getJSONObject("accounts").getJSONObject(account).getString("uid"), PreferenceManager.getUid());
        assertTrue(login.isFinishing());
    }

    void submit(String email, String password) {
        form.emailInput.setText(email);
        form.passwordInput.setText(password);
        form.submitButton.performClick();
    }

    void toasted(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    void click(LoginButtonView button) {
        // The clickable part of a LoginButtonView is its back layout. The idle runs whatever the
        // click posts.
        button.getBackLayout().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emailLoginChecksTheFormThenSavesTheUser() throws Exception {
        // The last child of the buttons row opens the email panel.
        form.buttons.getChildAt(form.buttons.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, form.emailPanel.getVisibility());
        // An empty email is refused before the password field is shown, so that field stays gone.
        submit("", "");
        assertEquals(View.GONE, form.passwordInput.getVisibility());
        // A malformed address gets a format toast and still no password field.
        submit("not-an-email", "");
        assertEquals("Please enter the correct email format", ShadowToast.getTextOfLatestToast());
        // A well-formed email reveals the password input. The next submit, with a password, logs
        // in under account key prefix 6.
        submit("email@fast.test", "");
        assertEquals(View.VISIBLE, form.passwordInput.getVisibility());
        submit("email@fast.test", "secret");
        loggedInAs("6:email@fast.test");
    }

    @Test
    public void aWrongPasswordIsAnsweredByTheServerAndTooManyLockTheAccount() throws Exception {
        // A first login with the right password creates the account on the server and reports the
        // only success.
        submit("email-wrong@fast.test", "right");
        loggedInAs("6:email-wrong@fast.test");
        login = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        form = (LoginInputHelper) login.loginViewOps;
        for (int i = 0; i < FastServer.MAX_PASSWORD_FAILURES; i++) {
            // Reset so that each wait sees this attempt's toast and not the identical text left by
            // the attempt before.
            ShadowToast.reset();
            submit("email-wrong@fast.test", "wrong");
            toasted("wrong password,login error code:3");
        }
        // After MAX_PASSWORD_FAILURES wrong tries, the server refuses even the right password, and
        // the screen stays open.
        submit("email-wrong@fast.test", "right");
        toasted("Incorrect passwords entered too many times. Please try again tomorrow");
        assertFalse(login.isFinishing());
        // Failed attempts only show toasts, so the listener still holds just the first success.
        assertEquals("[success]", told.toString());
    }

    @Test
    public void theTestDialogLogsInOnTheTestPath() throws Exception {
        // the app's settings turn the SDK's test mode on, which puts the dialog behind the icon
        login.iconView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds one group of fields: child 0 is the user-name input and
        // child 2 the submit control.
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // Submitting without a name is refused with a toast.
        fields.getChildAt(2).performClick();
        assertEquals("please enter user name", ShadowToast.getTextOfLatestToast());
        ((EditText) fields.getChildAt(0)).setText("tester");
        fields.getChildAt(2).performClick();
        // Account key test:tester shows the request went down the test login path.
        loggedInAs("test:tester");
    }

    @Test
    @Config(shadows = PlayServicesDevice.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
    public void googleSignInResultLogsInWithItsServerAuthCode() throws Exception {
        click(login.googleButton);
        // The Google button must start an activity for result, which the test inspects and then
        // answers itself.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // on a device with Play services: the real sign-in Intent, which the manifest's screen takes
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        assertNotNull(app.getPackageManager().resolveActivity(signIn.intent, 0));
        assertEquals(FastLoginActivity.REQUEST_CODE_GOOGLE, signIn.requestCode);
        // A result Intent without an account counts as a failed sign-in and only toasts.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertEquals("google login failed", ShadowToast.getTextOfLatestToast());
        // The account carries serverAuthCode google-code. The login sends it, so the server keys
        // the account as 1:google-code.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"expirationTime\":\"0\",\"grantedScopes\":[],"
                + "\"email\":\"google@fast.test\",\"obfuscatedIdentifier\":\"google\",\"serverAuthCode\":\"google-code\"}");
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        loggedInAs("1:google-code");
    }

    @Test
    public void facebookAppResultLogsInWithItsToken() throws Exception {
        click(login.facebookButton);
        // Without the Facebook app package installed, the button only shows a toast.
        assertEquals("You don't have the Facebook app installed", ShadowToast.getTextOfLatestToast());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once its package is registered, the second click starts the Facebook login for result.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        click(login.facebookButton);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The token is built from the started request's application id and permissions, so it
        // belongs to that request.
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("facebook-token", request.getApplicationId(), "facebook", request.getPermissions(),
                null, null, null, null, null, null, null);
        // Wraps the token as the login result that the Facebook screen returns under RESULT_KEY.
        Intent answer = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.Companion.createTokenResult(request, token));
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, answer);
        loggedInAs("2:facebook-token");
    }

    /** Opens the provider's web page and lets the page do its part, then returns its result to the login screen. */
    void webLogin(LoginButtonView button, Consumer<WebView> page) {
        click(button);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        FastLoginWebViewActivity web = Robolectric.buildActivity(FastLoginWebViewActivity.class, started.intent).setup().get();
        page.accept(web.sdkView.webView);
        // The page must finish the web screen by itself. Its result code and Intent are then
        // handed back to the login screen as the system would.
        assertTrue(web.isFinishing());
        shadowOf(login).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    @Test
    public void twitterRedirectCodeLogsInWithLtype4() throws Exception {
        webLogin(login.twitterButton, webView -> {
            // The state parameter of the authorize URL the page loaded ties a redirect to this
            // login.
            String state = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("state");
            WebViewClient client = shadowOf(webView).getWebViewClient();
            // a redirect without this login's state is not taken for its code
            assertFalse(client.shouldOverrideUrlLoading(webView, SdkWebChromeClientTest.request(FastServer.URL + "?state=state&code=forged")));
            // The redirect with the matching state carries twitter-code, so the server keys the
            // account as 4:twitter-code.
            client.shouldOverrideUrlLoading(webView, SdkWebChromeClientTest.request(FastServer.URL + "?state=" + state + "&code=twitter-code"));
        });
        loggedInAs("4:twitter-code");
    }

    @Test
    public void telegramPageDataLogsInWithLtype3() throws Exception {
        webLogin(login.telegramButton, webView ->
                ((FastJavaScriptInterface) shadowOf(webView).getJavascriptInterface("playSdk")).telegramUserData("telegram-data"));
        loggedInAs("3:telegram-data");
    }

    @Test
    public void tiktokAuthCodeComesBackThroughTheEntryActivity() throws Exception {
        click(login.tiktokButton);
        // TikTok login starts its web authorize screen with the client key taken from init data.
        Intent authorize = shadowOf(login).getNextStartedActivity();
        assertEquals(TikTokWebAuthorizeActivity.class.getName(), authorize.getComponent().getClassName());
        assertEquals(PreferenceManager.getInitData().pubApp.tiktokClientId, authorize.getStringExtra("_bytedance_params_client_key"));
        // The entry activity gets the auth code under the authorize flow's extra and forwards it
        // by starting an activity. That Intent goes to the original login screen through
        // newIntent.
        Intent answer = new Intent(app, TikTokEntryActivity.class).putExtra("_bytedance_params_authcode", "tiktok-code");
        TikTokEntryActivity entry = Robolectric.buildActivity(TikTokEntryActivity.class, answer).setup().get();
        controller.newIntent(shadowOf(entry).getNextStartedActivity());
        loggedInAs("5:tiktok-code");
    }

    @Test
    public void theAgreementLinkOpensTheTermsPage() {
        ((ViewGroup) form.column.getChildAt(form.column.getChildCount() - 1)).getChildAt(0).performClick();
        // The agreement row's link starts FastTermsActivity at the privacy page under the init
        // data's base URL.
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(FastTermsActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(FastServer.URL + "h5/#/privacy", terms.getStringExtra(FastTermsActivity.EXTRA_URL));
    }

    @Test
    public void backFirstClosesTheEmailPanelThenReportsMinus3() throws Exception {
        form.buttons.getChildAt(form.buttons.getChildCount() - 1).performClick();
        // The first back only hides the open email panel and keeps the screen.
        login.onBackPressed();
        assertEquals(View.GONE, form.emailPanel.getVisibility());
        assertFalse(login.isFinishing());
        // With the panel closed, back ends the login and reports code -3 to onError.
        login.onBackPressed();
        waitFor(() -> told.contains("error -3"));
        assertTrue(login.isFinishing());
    }
}
