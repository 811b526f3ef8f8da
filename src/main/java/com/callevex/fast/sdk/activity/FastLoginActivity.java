/*
 * Runs the SDK's login screen and turns a Google, Facebook, Twitter, Telegram, TikTok, email or
 * test sign-in into a server login. createContentView either accepts a root view from an
 * interceptor or builds the default buttons, email input, icon, label and loading view. Each
 * provider result is passed to startLogin, which first fetches and saves init data if none is
 * stored, then startRegister builds and sends the login request from a background executor. Init
 * data held by PreferenceManager is shared by every path, and several paths fetch it again when a
 * field they need is empty. onDestroy cancels the network calls, the login task and the listener
 * registrations that the other methods create.
 */
package com.callevex.fast.sdk.activity;

import android.accounts.Account;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistryOwner;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginConfiguration;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.activity.interfaces.IFastLoginActivity;
import com.callevex.fast.sdk.dialog.LoginDialog;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.entity.FastLogin;
import com.callevex.fast.sdk.entity.FastLoginUI;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.http.HttpResponse;
import com.callevex.fast.sdk.http.JsonResponseCallback;
import com.callevex.fast.sdk.http.error.HttpDetailError;
import com.callevex.fast.sdk.listener.FastInitListener;
import com.callevex.fast.sdk.listener.FastLangDataListener;
import com.callevex.fast.sdk.listener.FastUIViewInterceptor;
import com.callevex.fast.sdk.manager.AttributionManager;
import com.callevex.fast.sdk.manager.AuthorizeManager;
import com.callevex.fast.sdk.manager.DbTask;
import com.callevex.fast.sdk.manager.InitListenerRegistry;
import com.callevex.fast.sdk.manager.LangListenerRegistry;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SafeFutureTask;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.manager.SdaidProvider;
import com.callevex.fast.sdk.manager.event.EventManager;
import com.callevex.fast.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.fast.sdk.sdkview.LoginButtonView;
import com.callevex.fast.sdk.utils.AppUtils;
import com.callevex.fast.sdk.utils.DeviceIdUtil;
import com.callevex.fast.sdk.utils.EmailUtils;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.SdkUtils;
import com.callevex.fast.sdk.utils.listener.LoginViewOps;
import com.callevex.fast.sdk.utils.PrefStore;
import com.callevex.fast.sdk.utils.ToastUtils;
import com.callevex.fast.sdk.utils.dao.AppListDao;
import com.callevex.fast.sdk.utils.listener.LoginInputHelper;
import com.callevex.fast.sdk.view.FastLoginBtnBackLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import common.KeyBuilder;

/**
 * Implements the login contract, and also receives language data and init results from the two
 * registries so that button colors and visibility can change while the screen is open.
 */
public class FastLoginActivity extends FastActivity implements IFastLoginActivity, FastLangDataListener, FastInitListener {

    /**
     * The string type codes are sent as the "ltype" parameter of the login request.
     */
    public static final String LOGIN_TYPE_GOOGLE = "1";
    public static final String LOGIN_TYPE_FACEBOOK = "2";
    public static final String LOGIN_TYPE_TELEGRAM = "3";
    public static final String LOGIN_TYPE_TWITTER = "4";
    public static final String LOGIN_TYPE_TIKTOK = "5";
    public static final String LOGIN_TYPE_EMAIL = "6";
    /**
     * Activity request codes. onActivityResult matches the Google, Twitter and Telegram codes, and
     * dispatchLogin uses the Twitter, Telegram and TikTok codes to select a provider.
     */
    public static final int REQUEST_CODE_GOOGLE = 1001;
    public static final int REQUEST_CODE_TIKTOK = 2997;
    public static final int REQUEST_CODE_TELEGRAM = 2998;
    public static final int REQUEST_CODE_TWITTER = 2999;

    /**
     * Created in setupCallbackManager. onActivityResult casts it to CallbackManagerImpl, so it
     * must be set before any result arrives.
     */
    public CallbackManager callbackManager = null;
    /**
     * Main-thread handler shared with loginViewOps. onDestroy removes the buttons' pending
     * runnables from it.
     */
    public final Handler handler = new Handler();

    /**
     * The login request currently in flight, stored through setPendingCall so that onDestroy can
     * cancel it.
     */
    public volatile HttpResponse pendingCall;
    /**
     * The most recent init fetch. Each refetch path overwrites it, so onDestroy cancels only the
     * latest one.
     */
    public volatile HttpResponse initCall;

    /**
     * These stay null when an interceptor supplies the root view, because only the default layout
     * creates them.
     */
    public LoginButtonView facebookButton;
    public LoginButtonView twitterButton;
    public LoginButtonView googleButton;
    public LoginButtonView tiktokButton;
    public LoginButtonView telegramButton;

    /**
     * Created in createContentView in both branches. The loading view, back handling and input
     * panel all depend on it.
     */
    public LoginViewOps loginViewOps;
    public ImageView iconView;
    public TextView labelView;
    public TextView titleView;

    public View loadingView;
    /**
     * Background job that builds and sends the login request. startRegister replaces it, first
     * cancelling any unfinished one.
     */
    public volatile SafeFutureTask loginTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is built before the Facebook callback is set up and before the registry
        // listeners are added. Any exception on this path reports login error -4 and closes the
        // screen.
        super.onCreate(savedInstanceState);
        FastLogger.logDebug("start the login interface");
        try {
            View contentView = createContentView();
            setContentView(contentView);
            setupCallbackManager();
            LangListenerRegistry.addListener(this);
            InitListenerRegistry.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            FastSDk.getInstance().showLoginError(-4, e.getLocalizedMessage());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Each teardown step has its own try block, so a failure in one step does not prevent
            // the steps after it from running.
            if (null != pendingCall) pendingCall.cancel();
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            if (null != initCall) initCall.cancel();
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            // Passing true interrupts the background thread if the task is already building the
            // request.
            if (null != loginTask) loginTask.cancel(true);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            // The buttons exist only when the default layout was built. Any exception here is
            // caught, and the unregistering below still runs.
            handler.removeCallbacks(googleButton.getPendingRunnable());
            handler.removeCallbacks(facebookButton.getPendingRunnable());
            handler.removeCallbacks(twitterButton.getPendingRunnable());
            handler.removeCallbacks(tiktokButton.getPendingRunnable());
            handler.removeCallbacks(telegramButton.getPendingRunnable());
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            InitListenerRegistry.removeListener(this);
            LangListenerRegistry.removeListener(this);
        } catch (Exception err) {
            err.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // When the email input panel is open, Back closes it and restores the icon and label,
            // leaving the screen open.
            if (loginViewOps.isShowing()) {
                loginViewOps.setShowing(false);
                loginViewOps.bindIconAndText(iconView, labelView);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Otherwise leaving the screen is reported as login error -3 before the activity finishes.
        FastSDk.getInstance().showLoginError(-3, "User onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // TikTok data arrives through a new intent to this activity. An empty or missing extra is
        // ignored, and non-empty data starts a type "5" login.
        String tiktokData = intent.getStringExtra(FastLoginWebViewActivity.EXTRA_TIKTOK_DATA);
        if (TextUtils.isEmpty(tiktokData)) return;
        startLogin(tiktokData, LOGIN_TYPE_TIKTOK, "", "", false, "", "");
    }

    /**
     * Registers a Facebook login callback. A non-empty access token starts a type "2" login. A
     * null result, a missing token, a cancel or an error each shows the Facebook failure toast,
     * and the error toast also includes the exception message.
     */
    public final void setupCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        CallbackManager callbackManager = this.callbackManager;
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                if (null != loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    if (null != accessToken && !TextUtils.isEmpty(accessToken.getToken())) {
                        String fbtoken = accessToken.getToken();
                        ActivityLog.log("FaceBook-success-token:", fbtoken);
                        startLogin(fbtoken, LOGIN_TYPE_FACEBOOK, "", "", false, "", "");
                        return;
                    }
                }
                ToastUtils.show(FastLoginActivity.this.getApplicationContext(), SdkUtils.getFacebookFailedText());
            }

            @Override
            public void onCancel() {
                ToastUtils.show(FastLoginActivity.this.getApplicationContext(), SdkUtils.getFacebookFailedText());
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
                FastLogger.logError("facebook-error ", e);
                ToastUtils.show(FastLoginActivity.this.getApplicationContext(), SdkUtils.getFacebookFailedText() + '(' + e.getLocalizedMessage() + ')');
            }
        };
        // onActivityResult casts the same field to CallbackManagerImpl, so the manager must be that
        // type. The login callback is registered with it under the Login request code.
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, " +
                    "please use the provided Factory.");
        }
        CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
        int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        // The registration forwards each result to LoginManager, which parses the intent and calls
        // back to the callback defined above.
        CallbackManagerImpl.Callback registration = (resultCode, data) -> loginManager.onActivityResult(resultCode, data, callback);
        callbackManagerImpl.registerCallback(requestCode, registration);
    }

    @Override
    public void facebookLogin() {
        // Facebook login is attempted only when the Facebook app package is installed. Otherwise a
        // toast is shown and nothing else happens.
        if (!AppUtils.isAppInstalled(this.getApplicationContext(), "com.facebook.katana")) {
            ToastUtils.show(getApplicationContext(), "You don't have the Facebook app installed");
            return;
        }

        // Only read permissions are requested. The loop below throws for any publish or manage
        // permission added to this list.
        List<String> permissions = new ArrayList<>();
        permissions.add("public_profile");
        permissions.add("email");

        LoginManager loginManager = LoginManager.getInstance();

        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if (LoginManager.isPublishPermission(permission)) {
                throw new FacebookException(KeyBuilder.concat("Cannot pass a publish or manage permission (", permission, ") to a request for read authorization"));
            }
        }
        LoginConfiguration loginConfiguration = new LoginConfiguration(permissions);
        if (this instanceof ActivityResultRegistryOwner) {
            Log.w(LoginManager.class.toString(), "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().");
        }
        // Starts the login flow. The result returns through onActivityResult into the callback
        // manager and then to the callback set up in setupCallbackManager.
        loginManager.loginWithConfiguration(this, loginConfiguration);
        // The analytics event and the signup_type attribute are sent when the flow starts, before
        // any result is known.
        EventManager.event(EventManager.af_login_fb_app);
        sendLoginAttribute("signup_type", "facebook");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String googleFailedPt = "login do google falhou";
        // A cancel for any request code returns here, including Facebook's, so the callback
        // manager never receives cancelled results.
        if (resultCode == RESULT_CANCELED) {
            showLoginFailedToast(requestCode);
            hideLoading();
            return;
        }

        if (REQUEST_CODE_GOOGLE == requestCode) {
            // The task fails with the ApiException built from the result's status when no
            // account came back, so getResult throws it into the catch below.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount signInAccount = task.getResult(ApiException.class);
                if (signInAccount == null) {
                    ToastUtils.show(this.getApplicationContext(), SdkUtils.getLanguage().startsWith("pt") ? "login do google falhou" : "google login failed");
                    FastLogger.logErrorMessage("google login error");
                    return;
                }
                String email = signInAccount.getEmail();
                FastLogger.logVerbose("google login success name:" + (email != null ? new Account(email, "com.google") : null).name);
                // The server auth code is sent as "ac" with type "1". The server exchanges it, not
                // the ID token.
                startLogin(signInAccount.getServerAuthCode(), LOGIN_TYPE_GOOGLE, "", "", false, "", "");
            } catch (Exception e) {
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    FastLogger.logErrorMessage("ApiException statusCode:" + exception.getStatusCode()
                            + ",statusMessage:" + exception.getMessage());
                }
                e.printStackTrace();
                // The toast language follows the SDK language: a prefix of "pt" gives Portuguese
                // and anything else gives English.
                ToastUtils.show(this.getApplicationContext(), !SdkUtils.getLanguage().startsWith("pt") ? "google login failed" : googleFailedPt);
            }
            return;
        } else if (REQUEST_CODE_TWITTER == requestCode) {
            // A missing extra has already shown the failure toast and hidden loading inside
            // getExtraOrEmpty, so an empty value only needs to stop here.
            String twitterData = getExtraOrEmpty(data, REQUEST_CODE_TWITTER, FastLoginWebViewActivity.EXTRA_TWITTER_DATA);
            if (TextUtils.isEmpty(twitterData)) {
                return;
            }
            EventManager.event(EventManager.af_login_twitter);
            // The Twitter and Telegram branches do not return, so they continue to the callback
            // manager check and super call below.
            startLogin(twitterData, LOGIN_TYPE_TWITTER, "", "", false, "", "");
        } else if (REQUEST_CODE_TELEGRAM == requestCode) {
            String telegramData = getExtraOrEmpty(data, REQUEST_CODE_TELEGRAM, FastLoginWebViewActivity.EXTRA_TELEGRAM_DATA);
            if (TextUtils.isEmpty(telegramData)) {
                return;
            }
            EventManager.event(EventManager.af_login_telegram);
            startLogin(telegramData, LOGIN_TYPE_TELEGRAM, "", "", false, "", "");
        }

        // Returns true only for a request code that has a registered callback, which here is the
        // Facebook login code.
        if (((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void telegramLogin() {
        // The attribute is sent even when dispatchLogin has to fetch init data first.
        dispatchLogin(REQUEST_CODE_TELEGRAM);
        sendLoginAttribute("signup_type", "telegram");
    }

    public final void tiktokLogin() {
        dispatchLogin(REQUEST_CODE_TIKTOK);
        sendLoginAttribute("signup_type", "tiktok");
    }

    public final void twitterLogin() {
        dispatchLogin(REQUEST_CODE_TWITTER);
        sendLoginAttribute("signup_type", "twitter");
    }

    /**
     * This fetches init data, saves it, then re-checks the provider's setting before opening the
     * login. The loading view is hidden once the answer arrives, and a failure hides it too.
     */
    public final void initThenOpenWeb(final int type) {
        showLoading();
        final HttpRequest req = new HttpRequest();
        req.url = SdkConfig.getInitUrl();
        this.initCall = req.addParam("as", AppUtils.getAppKey()).enqueue(new JsonResponseCallback<FastInitData>(FastInitData.class) {
            // Saving comes first, so dispatchLogin below reads the data that just arrived rather
            // than the stale copy.
            @Override
            public void onResponse(FastInitData data) {
                FastLogger.logVerbose("init success " + data);
                PreferenceManager.saveInitData(data);
                hideLoading();
                // A provider the server reports as disabled stops here with a toast. dispatchLogin
                // is not called, so it cannot fetch init again.
                if (REQUEST_CODE_TWITTER == type) {
                    if (!SdkConfig.isTwitterEnabled()) {
                        ToastUtils.show(FastLoginActivity.this.getApplicationContext(), "init error no twitterClientId");
                        return;
                    }
                } else if (REQUEST_CODE_TELEGRAM == type) {
                    if (!SdkConfig.isTelegramEnabled()) {
                        ToastUtils.show(FastLoginActivity.this.getApplicationContext(), "init error no telegramToken");
                        return;
                    }
                } else if (REQUEST_CODE_TIKTOK == type) {
                    if (!SdkConfig.isTiktokEnabled()) {
                        ToastUtils.show(FastLoginActivity.this.getApplicationContext(), "init error no tiktokClientId");
                        return;
                    }
                }
                // dispatchLogin fetches init again while the base is empty: stop here instead.
                if (TextUtils.isEmpty(data.base)) {
                    ToastUtils.show(FastLoginActivity.this.getApplicationContext(), "init error no base");
                    return;
                }
                dispatchLogin(type);
            }

            @Override
            public void onFailure(int code, String message, Exception exception) {
                FastLogger.logError("init error code=" + code + ",msg=" + message + ",type=" + type, exception);
                ToastUtils.show(FastLoginActivity.this.getApplicationContext(), message + ",init error code=" + code);
                hideLoading();
            }
        });
    }

    /**
     * Chooses the route from the stored init data. With no data or an empty base, it fetches init
     * first. For example, Twitter with a base but an empty twitterClientId fetches init, while
     * Twitter with both set opens the web login. TikTok with a client id goes through
     * AuthorizeManager instead of the web view. Any other type does nothing when data is present.
     */
    public final void dispatchLogin(int type) {
        FastInitData initData = PreferenceManager.getInitData();
        if (initData != null && !TextUtils.isEmpty(initData.base)) {
            if (REQUEST_CODE_TWITTER == type) {
                if (TextUtils.isEmpty(initData.pubApp.twitterClientId)) {
                    initThenOpenWeb(type);
                } else {
                    openWebLogin(initData, type);
                }
            } else if (REQUEST_CODE_TELEGRAM == type) {
                if (TextUtils.isEmpty(initData.pubApp.telegramToken)) {
                    initThenOpenWeb(type);
                } else {
                    openWebLogin(initData, type);
                }
            } else if (REQUEST_CODE_TIKTOK == type) {
                if (TextUtils.isEmpty(initData.pubApp.tiktokClientId)) {
                    initThenOpenWeb(type);
                } else {
                    // The client id must be configured before authorize runs.
                    AuthorizeManager.setConfig(initData.pubApp.tiktokClientId);
                    AuthorizeManager.authorize(this);
                }
            }
        } else {
            initThenOpenWeb(type);
        }
    }

    public final void openWebLogin(FastInitData data, int type) {
        // The URL can be null or empty when a required field is missing, and it is passed on as
        // is.
        FastLoginWebViewActivity.start(this, buildAuthUrl(data, type), type);
    }

    public final String buildAuthUrl(FastInitData data, int type) {
        // Returns null when the data, the Twitter client id or the Telegram base is missing.
        // Returns an empty string for TikTok and any other type.
        if (null == data) return null;
        String url = "";
        if (REQUEST_CODE_TWITTER == type) {
            String clientId = data.pubApp.twitterClientId;
            if (null == clientId) return null;
            // The redirect target is the SDK server URL. State is new for each login and the web
            // view takes only a redirect that carries it; code_challenge is the fixed literal the
            // server's code exchange uses, with challenge method plain.
            SdkManager.getInstance().authState = UUID.randomUUID().toString();
            // The scopes are fixed and joined with encoded spaces. The redirect and state values
            // are inserted as they are, without URL encoding.
            url = "https://twitter.com/i/oauth2/authorize?response_type=code&client_id=" +
                    clientId +
                    "&redirect_uri=" +
                    SdkManager.getInstance().getServerUrl() +
                    "&scope=tweet.read%20users.read%20follows.read%20follows.write&state=" + SdkManager.getInstance().authState + "&code_challenge=challenge&code_challenge_method=plain";
        } else if (REQUEST_CODE_TELEGRAM == type) {
            if (null == data.base) return null;
            // The Telegram login is a route on the server-provided base, added as the
            // "#/telegramlogin" fragment.
            url = KeyBuilder.append(new StringBuilder(), data.base, "#/telegramlogin");
        }
        return url;
    }

    public final void showLoginFailedToast(int requestCode) {
        if (REQUEST_CODE_TWITTER == requestCode) {
            ToastUtils.show(this.getApplicationContext(), "twitter login failed");
        } else if (REQUEST_CODE_TELEGRAM == requestCode) {
            ToastUtils.show(this.getApplicationContext(), "telegram login failed");
        } else {
            // Google and other codes get a generic message, for example "login failed requestCode
            // = 1001".
            ToastUtils.show(this.getApplicationContext(), "login failed requestCode = " + requestCode);
        }
    }

    /**
     * Returns the named string extra. When it is missing or empty, hides loading, shows the
     * provider's failure toast and returns "". Callers then only need to check for emptiness. The
     * intent is dereferenced directly.
     */
    public final String getExtraOrEmpty(Intent data, int requestCode, String extra) {
        String ex = data.getStringExtra(extra);
        if (TextUtils.isEmpty(ex)) {
            hideLoading();
            showLoginFailedToast(requestCode);
            ex = "";
        }
        return ex;
    }

    public final View.OnClickListener googleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            googleLogin();
        }
    };

    public final View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            facebookLogin();
        }
    };

    public final View.OnClickListener twitterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Twitter, TikTok and Telegram listeners go through the static helpers, which call
            // the matching login method.
            onTwitterClick(FastLoginActivity.this);
        }
    };

    public final View.OnClickListener tiktokClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTiktokClick(FastLoginActivity.this);
        }
    };

    public final View.OnClickListener telegramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTelegramClick(FastLoginActivity.this);
        }
    };

    public final View.OnClickListener typeSwitchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Opens the email input panel. onBackPressed closes it again by setting showing to
                // false.
                loginViewOps.setShowing(true);
                loginViewOps.bindIconAndText(iconView, labelView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public LoginInputHelper.InputWatcher inputWatcher = new LoginInputHelper.InputWatcher() {
        @Override
        public void onInputChanged(EditText emailBox, EditText passwordBox) {
            // Validates the input step by step. An empty email hides the password step. A
            // malformed email shows a localized toast. A valid email with an empty password shows
            // the password step. Both present start an email login.
            String email = emailBox.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                loginViewOps.hide();
            } else if (!EmailUtils.isEmail(email)) {
                String langCode = SdkUtils.getLanguage();
                String toast;
                // Chosen by language prefix, so "pt-BR" gives Portuguese and an unlisted language
                // such as "de" gives English.
                if (langCode.startsWith("pt"))
                    toast = "Digite o formato de e-mail correto";
                else if (langCode.startsWith("es"))
                    toast = "Introduzca el formato de correo electrónico correcto";
                else if (langCode.startsWith("vi"))
                    toast = "Vui lòng nhập đúng định dạng email";
                else if (langCode.startsWith("th"))
                    toast = "โปรดป้อนรูปแบบอีเมลที่ถูกต้อง";
                else if (langCode.startsWith("ru"))
                    toast = "Пожалуйста, введите правильный формат электронной почты";
                else if (langCode.startsWith("fil"))
                    toast = "Mangyaring ilagay ang tamang format ng email";
                else if (langCode.startsWith("hi"))
                    toast = "कृपया सही ईमेल प्रारूप दर्ज करेंं";
                else
                    toast = "Please enter the correct email format";
                // This toast uses the SDK's loaded context, not the application context used
                // elsewhere in this class.
                ToastUtils.show(FastSDk.getInstance().loadContext(), toast);
            } else {
                String password = passwordBox.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    loginViewOps.show();
                } else {
                    // An email login sends type "6" with an empty "ac", and the email and password
                    // go in as account and password.
                    startLogin("", LOGIN_TYPE_EMAIL, "", "", false, email, password);
                }
            }
        }
    };

    /**
     * Needs iconView, so it is called only after createImageView in the default layout branch.
     */
    public final void bindIconClick() {
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // testMode is read at click time, so changing it later affects clicks that come
                // after the change.
                if (SdkManager.getInstance().testMode) {
                    // The dialog opens only in test mode.
                    new LoginDialog(FastLoginActivity.this, (channel, type, name, masterId) -> onDialogSubmit(channel, type, name, masterId));
                }
            }

            private void onDialogSubmit(String channel, String type, String name, String masterId) {
                // Submitting starts a test login with type "3", the name as email and the master id
                // as puid. channel and type from the dialog are not sent.
                startLogin("", "3", name, masterId, true, "", "");
            }
        });
    }

    @Override
    public View createContentView() {
        // Stays false when no interceptor is set or when it throws, and the default layout is
        // built in either case.
        boolean result = false;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        // The UI spec passes the Facebook enabled flag and the Google and Facebook listeners, so a
        // custom view can wire those two providers.
        FastLoginUI loginUI = new FastLoginUI(SdkConfig.isFacebookEnabled(),
                googleClickListener, facebookClickListener);
        FastUIViewInterceptor interceptor = FastSDk.getInstance().loadUIViewInterceptor();
        if (interceptor != null) {
            try {
                result = interceptor.createLoginRootView(this, loginUI);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Created in both branches, because the loading view, showLoading and hideLoading depend
        // on it.
        loginViewOps = new LoginInputHelper();
        loginViewOps.attach(this, handler);

        // The default layout is used unless the interceptor both returns true and sets a view
        // group.
        if (!result || loginUI.getViewGroup() == null) {

            googleButton = loginViewOps.createGoogleButton(googleClickListener);
            facebookButton = loginViewOps.createFacebookButton(facebookClickListener);
            twitterButton = loginViewOps.createTwitterButton(twitterClickListener);
            tiktokButton = loginViewOps.createTiktokButton(tiktokClickListener);
            telegramButton = loginViewOps.createTelegramButton(telegramClickListener);
            loginViewOps.setClickListener(typeSwitchClickListener);
            loginViewOps.setInputListener(inputWatcher);
            titleView = loginViewOps.getTitleView();

            // The icon is positioned from the height measured against the root, so the measurement
            // happens before the icon is created.
            int height = loginViewOps.measureHeight(root);
            iconView = loginViewOps.createImageView(height, root);
            bindIconClick();
            labelView = loginViewOps.createTextView(root);

        } else {
            View view = loginUI.getViewGroup();
            // MATCH_PARENT in both directions, so the custom view fills the root.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            root.addView(view, params);
        }

        // Both branches create the loading view on the same root, so loading works with a custom
        // view too.
        loadingView = loginViewOps.createView(root);
        return root;
    }

    public static LoginViewOps getLoginViewOps(FastLoginActivity activity) {
        return activity.loginViewOps;
    }

    @Override
    public void onSuccess(boolean update, boolean forceUpdate, String updateDesc) {
        // Init results can arrive on another thread, so view changes are posted to the UI thread.
        runOnUiThread(new DbTask() {
            @Override
            public void runTask() {
                // Each provider button's container is shown only if the refreshed config enables
                // that provider, and hidden with GONE otherwise. The buttons are dereferenced
                // without null checks and exist only with the default layout.
                FastLoginBtnBackLayout backLayout = getFacebookButton(FastLoginActivity.this).getBackLayout();
                if (null != backLayout) {
                    FastLoginActivity.this.facebookButton.getBackLayout()
                            .setVisibility(SdkConfig.isFacebookEnabled() ? View.VISIBLE : View.GONE);
                }
                if (null != FastLoginActivity.this.twitterButton.getBackLayout()) {
                    FastLoginActivity.this.twitterButton.getBackLayout()
                            .setVisibility(SdkConfig.isTwitterEnabled() ? View.VISIBLE : View.GONE);
                }
                if (null != FastLoginActivity.this.tiktokButton.getBackLayout()) {
                    FastLoginActivity.this.tiktokButton.getBackLayout()
                            .setVisibility(SdkConfig.isTiktokEnabled() ? View.VISIBLE : View.GONE);
                }
                if (null != FastLoginActivity.this.telegramButton.getBackLayout()) {
                    FastLoginActivity.this.telegramButton.getBackLayout()
                            .setVisibility(SdkConfig.isTelegramEnabled() ? View.VISIBLE : View.GONE);
                }
                // The icon and label are rebound after visibility changes so that they match the
                // current panel state.
                loginViewOps.bindIconAndText(iconView, labelView);
            }
        });
    }

    @Override
    public void onError(int code, String msg) {
    }

    public static LoginButtonView getFacebookButton(FastLoginActivity activity) {
        return activity.facebookButton;
    }

    public static LoginButtonView getTwitterButton(FastLoginActivity activity) {
        return activity.twitterButton;
    }

    public static LoginButtonView getTiktokButton(FastLoginActivity activity) {
        return activity.tiktokButton;
    }

    public static LoginButtonView getTelegramButton(FastLoginActivity activity) {
        return activity.telegramButton;
    }

    public static LoginButtonView getGoogleButton(FastLoginActivity activity) {
        return activity.googleButton;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Language data can change the theme color, so every existing button is recolored on the
        // UI thread. Color.parseColor throws IllegalArgumentException for a color string it cannot
        // parse.
        runOnUiThread(new DbTask() {
            @Override
            public void runTask() {
                if (null != getGoogleButton(FastLoginActivity.this)) {
                    if (null != FastLoginActivity.this.googleButton.getContentView()) {
                        FastLoginActivity.this.googleButton.getBackLayout().setColorBack(Color.parseColor(SdkConfig.getThemeColor()));
                    }
                }
                if (null != facebookButton) {
                    if (null != FastLoginActivity.this.facebookButton.getContentView()) {
                        FastLoginActivity.this.facebookButton.getBackLayout().setColorBack(Color.parseColor(SdkConfig.getThemeColor()));
                    }
                }
                if (null != twitterButton) {
                    if (null != FastLoginActivity.this.twitterButton.getContentView()) {
                        FastLoginActivity.this.twitterButton.getBackLayout().setColorBack(Color.parseColor(SdkConfig.getThemeColor()));
                    }
                }
                if (null != tiktokButton) {
                    if (null != FastLoginActivity.this.tiktokButton.getContentView()) {
                        FastLoginActivity.this.tiktokButton.getBackLayout().setColorBack(Color.parseColor(SdkConfig.getThemeColor()));
                    }
                }
                if (null != telegramButton) {
                    if (null != FastLoginActivity.this.telegramButton.getContentView()) {
                        FastLoginActivity.this.telegramButton.getBackLayout().setColorBack(Color.parseColor(SdkConfig.getThemeColor()));
                    }
                }

                // Reapplies the title view so that its text follows the new language data.
                loginViewOps.setTitleView(titleView);
            }
        });
    }

    /**
     * Stores and returns the call, letting the anonymous callback in startRegister record the call
     * that onDestroy must cancel.
     */
    public static HttpResponse setPendingCall(FastLoginActivity activity, HttpResponse call) {
        return activity.pendingCall = call;
    }

    @Override
    public void startLogin(String ac, String type, String email, String puid, boolean testLogin, String account, String password) {
        if (null == PreferenceManager.getInitData()) {
            showLoading();
            HttpRequest req = new HttpRequest();
            req.url = SdkConfig.getInitUrl();
            this.initCall = req.addParam("as", AppUtils.getAppKey()).enqueue(new JsonResponseCallback<FastInitData>(FastInitData.class) {
                @Override
                public void onResponse(FastInitData data) {
                    FastLogger.logVerbose("init success " + data);
                    PreferenceManager.saveInitData(data);
                    // Registration happens only after init data is saved, because startRegister
                    // reads the init data's gas list.
                    startRegister(ac, type, email, puid, testLogin, account, password);
                }

                @Override
                public void onFailure(int code, String message, Exception exception) {
                    FastLogger.logError("init error code=" + code + ",msg=" + message, exception);
                    ToastUtils.show(FastLoginActivity.this.getApplicationContext(), message + ",init error code=" + code);
                    hideLoading();
                }
            });
        } else {
            showLoading();
            startRegister(ac, type, email, puid, testLogin, account, password);
        }
    }

    @Override
    public void startRegister(String ac, String type, String email, String puid, boolean testLogin, String account, String password) {
        // Only one login runs at a time, so starting a second login cancels the first if it has
        // not finished.
        if (null != loginTask && !loginTask.isDone()) {
            loginTask.cancel(true);
        }
        loginTask = new SafeFutureTask<>(new DbTask() {
            @Override
            public void runTask() {
                // gasc counts how many of the server's listed package names appear among the
                // stored installed apps. For example, if the list has 3 names and 2 are present,
                // gasc is 2. If the stored app map is empty, gasc is 99 whatever the list holds.
                // If the list is null, gasc stays 0.
                int gasc = 0;
                List<String> tags = PreferenceManager.getInitData().gas;
                if (null != tags) {
                    Map<String, String> installs = AppListDao.load(FastLoginActivity.this.getApplicationContext());
                    // The stored app map is written back through AppListDao before counting.
                    AppListDao.update(FastLoginActivity.this.getApplicationContext(), installs);
                    if (installs.isEmpty()) {
                        gasc = 99;
                    } else {
                        for (int i = 0; i < tags.size(); i++) {
                            if (installs.containsKey(tags.get(i))) {
                                gasc++;
                            }
                        }
                    }
                }

                String sdaid = null;
                // sdaid is computed only until the login-operation flag is set. A successful login
                // sets that flag in onResponse, so later logins omit the parameter.
                if (!PreferenceManager.isLoginOperationSent()) {
                    String udid = DeviceIdUtil.getDeviceId();
                    sdaid = SdaidProvider.getSdaid(FastSDk.getInstance().loadContext(), udid, NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor());
                }
                String msC2S = "";
                HttpRequest req = new HttpRequest();
                HttpResponse call = null;
                // A test login uses the test endpoint with the dialog's name as email and the
                // given puid, and sends no ac or password. A normal login sends ac, the
                // attribution puid, and the email credentials.
                if (testLogin) {
                    req.url = KeyBuilder.buildUrl(new StringBuilder(), "login/test/v1");
                    call = req.addParam("ltype", type).addParam("email", email)
                            .addParam("puid", puid != null ? puid : "")
                            .addParam("gasc", gasc);
                } else {
                    AttributionManager manager = AttributionManager.getInstance();
                    String pubUid = manager.getPuid();
                    req.url = KeyBuilder.buildUrl(new StringBuilder(), "login/v1");
                    call = req.addParam("ltype", type).addParam("ac", ac)
                            .addParam("puid", pubUid != null ? pubUid : "")
                            .addParam("gasc", gasc)
                            .addParam("email", account)
                            .addParam("pwd", password);
                }
                if (!TextUtils.isEmpty(sdaid))
                    call.addParam("sdaid", sdaid);
                // The first login on the device sends an empty msC2S. Later logins send the stored
                // preference string instead.
                call.addParam("msC2S", PreferenceManager.isFirstLoginOnDevice() ? msC2S : PrefStore.getString("Adjust_string"));
                setPendingCall(FastLoginActivity.this, call.enqueue(new JsonResponseCallback<FastLogin>(FastLogin.class) {
                    @Override
                    public void onResponse(FastLogin response) {
                        // Sets a first-login preference flag and marks the login operation as sent
                        // before the login data is handed to SdkManager.
                        PrefStore.putBoolean("whetherToLogInToTheDeviceForTheFirstTime", true);
                        PreferenceManager.setLoginOperationSdaid();
                        FastLoginActivity.this.hideLoading();
                        SdkManager.getInstance().handleReturnData(response.data);
                        // The uid goes to the event SDK's user attributes before the login result
                        // attribute and the user info events are sent.
                        EventEmSdkManager.getInstance().userAttribute().login(response.data.getUid());
                        sendLoginAttribute("result", "1");
                        try {
                            sendUserInfoEvents(response.data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventManager.event(EventManager.af_login_success);
                        // Closing the screen is the last step, after analytics have been queued.
                        FastLoginActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int code, String message, Exception exception) {
                        FastLogger.logError("login error code:" + code + ',' + "msg:" + message, exception);
                        EventManager.event(EventManager.af_login_failed);
                        sendEventAttribute("result", "0");
                        // Code -5 with an HttpDetailError carries the HTTP status. 404 and 405
                        // show the generic login-failed text, and 406 shows a localized message
                        // about too many attempts. For example, status 406 with language "ru-RU"
                        // shows the Russian message.
                        if (-5 == code && exception instanceof HttpDetailError) {
                            int status = ((HttpDetailError) exception).getCode();
                            if (HttpURLConnection.HTTP_NOT_FOUND == status) {
                                ToastUtils.show(FastLoginActivity.this.getApplicationContext(), SdkUtils.getLoginFailedText());
                                hideLoading();
                                return;
                            } else if (HttpURLConnection.HTTP_BAD_METHOD == status) {
                                ToastUtils.show(FastLoginActivity.this.getApplicationContext(), SdkUtils.getLoginFailedText());
                                hideLoading();
                                return;
                            } else if (HttpURLConnection.HTTP_NOT_ACCEPTABLE == status) {
                                String langCode = SdkUtils.getLanguage();
                                String toast;
                                if (langCode.startsWith("pt"))
                                    toast = "Muitos erros, tente novamente amanhã";
                                else if (langCode.startsWith("es"))
                                    toast = "Demasiados errores, inténtelo de nuevo mañana";
                                else if (langCode.startsWith("vi"))
                                    toast = "Quá nhiều lỗi và thử lại vào ngày mai";
                                else if (langCode.startsWith("th"))
                                    toast = "มีข้อผิดพลาดมากเกินไป ลองอีกครั้งในวันพรุ่งนี้";
                                else if (langCode.startsWith("ru"))
                                    toast = "Неверные пароли введены слишком много раз. Пожалуйста, попробуйте еще раз завтра";
                                else if (langCode.startsWith("fil"))
                                    toast = "Masyadong maraming beses na naipasok ang mga maling password. Pakisubukang muli bukas";
                                else if (langCode.startsWith("hi"))
                                    toast = "कई बार गलत पासवर्ड डाले गए। कृपया कल फिर से प्रयास करें";
                                else
                                    toast = "Incorrect passwords entered too many times. Please try again tomorrow";
                                ToastUtils.show(FastLoginActivity.this.getApplicationContext(), toast);
                                hideLoading();
                                return;
                            }
                        }
                        // Any other failure shows the server message followed by the code, for
                        // example "timeout,login error code:-1".
                        ToastUtils.show(FastLoginActivity.this.getApplicationContext(), message + ",login error code:" + code);
                        hideLoading();
                    }
                }));
            }
        }, Boolean.TRUE);
        // Runs on the speed monitor's shared executor, which is the same executor passed to
        // SdaidProvider above.
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(loginTask);
    }

    /**
     * Sends one key/value pair as a "user_login" event attribute. If the put fails, it retries
     * with an empty value.
     */
    public static void sendLoginAttribute(String attr, String value) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put(attr, value);
        } catch (JSONException exp) {
            try {
                parameter.put(attr, "");
            } catch (JSONException exception) {
                exp.printStackTrace();
            }
        }
        FastLogger.logVerbose("sendEM   Attributes = " + parameter.toString());
        EventEmSdkManager.getInstance().eventAttribute().event("user_login", parameter);
    }

    /**
     * Sends the same "user_login" event as sendLoginAttribute, under a different name used for the
     * failure result.
     */
    public static void sendEventAttribute(String attr, String value) {
        sendLoginAttribute(attr, value);
    }

    public final void sendUserInfoEvents(FastSdkUserInfoData loginUserInfoData) throws JSONException {
        // First sets pub_app_id as a common parameter on the event SDK, then builds the user
        // attributes. A failure in that first step is only printed.
        try {
            String pubAppId = loginUserInfoData.getPubAppId();
            JSONObject basicParameter = new JSONObject();
            basicParameter.put("pub_app_id", pubAppId);
            EventEmSdkManager.getInstance().eventAttribute().setCommonParameters(basicParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each field falls back to an empty string if the put throws. The fallback put can also
        // throw, which is why the method declares JSONException.
        JSONObject userAttribute = new JSONObject();
        try {
            userAttribute.put("pub_app_id", loginUserInfoData.getPubAppId());
        } catch (JSONException e) {
            userAttribute.put("pub_app_id", "");
        }
        try {
            // The server's puid goes out as "parent_id", and the locale goes out as "lang" below.
            userAttribute.put("parent_id", loginUserInfoData.getPuid());
        } catch (JSONException e) {
            userAttribute.put("parent_id", "");
        }
        try {
            userAttribute.put("register_time", loginUserInfoData.getCreateTime());
        } catch (JSONException e) {
            userAttribute.put("register_time", "");
        }
        try {
            userAttribute.put("region", loginUserInfoData.getRegion());
        } catch (JSONException e) {
            userAttribute.put("region", "");
        }
        try {
            userAttribute.put("lang", loginUserInfoData.getLocale());
        } catch (JSONException e) {
            userAttribute.put("lang", "");
        }
        try {
            userAttribute.put("media", loginUserInfoData.getEmMedSource());
        } catch (JSONException e) {
            userAttribute.put("media", "");
        }
        try {
            userAttribute.put("agency", loginUserInfoData.getAgency());
        } catch (JSONException e) {
            userAttribute.put("agency", "");
        }
        try {
            userAttribute.put("campaign", loginUserInfoData.getCampaign());
        } catch (JSONException e) {
            userAttribute.put("campaign", "");
        }

        FastLogger.logVerbose("sendEMAttributes = " + userAttribute.toString());
        EventEmSdkManager.getInstance().userAttribute().userSet(userAttribute);
    }

    @Override
    public void showLoading() {
        try {
            // The try block covers calls made before createContentView has created the loading
            // view.
            loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void googleLogin() {
        // A null init data or a null pubApp is treated as an empty client id, which leads to the
        // init fetch below.
        FastInitData initData = PreferenceManager.getInitData();
        String clientId = initData != null && initData.pubApp != null ? initData.pubApp.googleAuthClientId : "";

        if (!TextUtils.isEmpty(clientId)) {
            // Sign-in options built from the defaults, adding profile, email and openid scopes for the server client id
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                    .requestScopes(new Scope("profile"), new Scope("email"), new Scope("openid"))
                    .requestServerAuthCode(clientId).build();
            Intent intent = GoogleSignIn.getClient(this, options).getSignInIntent();
            // The sign-in result comes back in onActivityResult under REQUEST_CODE_GOOGLE.
            startActivityForResult(intent, REQUEST_CODE_GOOGLE);
            EventManager.event(EventManager.af_login_google_app);
            sendLoginAttribute("signup_type", "google");
            return;
        }
        showLoading();
        HttpRequest req = new HttpRequest();
        req.url = SdkConfig.getInitUrl();
        this.initCall = req.addParam("as", AppUtils.getAppKey()).enqueue(new JsonResponseCallback<FastInitData>(FastInitData.class) {
            @Override
            public void onResponse(FastInitData data) {
                FastLogger.logVerbose("init success " + data);
                PreferenceManager.saveInitData(data);
                hideLoading();
                // Re-reads the data just saved. If the id is present, the recursive call below
                // takes the sign-in branch, so one click fetches init at most once.
                FastInitData initData = PreferenceManager.getInitData();
                String id = initData != null && initData.pubApp != null ? initData.pubApp.googleAuthClientId : "";

                if (TextUtils.isEmpty(id)) {
                    ToastUtils.show(FastLoginActivity.this.getApplicationContext(), "init error no googleAuthClientId");
                    return;
                }
                googleLogin();
            }

            @Override
            public void onFailure(int code, String message, Exception exception) {
                FastLogger.logError("init error code=" + code + ",msg=" + message, exception);
                ToastUtils.show(FastLoginActivity.this.getApplicationContext(), message + ",init error code=" + code);
                hideLoading();
            }
        });
    }

    public static void sendUserInfo(final FastLoginActivity activity, final FastSdkUserInfoData userInfo) throws JSONException {
        activity.sendUserInfoEvents(userInfo);
    }

    public static void onTiktokClick(FastLoginActivity activity) {
        activity.tiktokLogin();
    }

    public static void onTwitterClick(FastLoginActivity activity) {
        activity.twitterLogin();
    }

    public static void onTelegramClick(FastLoginActivity activity) {
        activity.telegramLogin();
    }

    public static TextView getTitleView(FastLoginActivity activity) {
        return activity.titleView;
    }

    public static void loginByType(FastLoginActivity activity, int type) {
        activity.dispatchLogin(type);
    }

    public static ImageView getIconView(FastLoginActivity activity) {
        return activity.iconView;
    }

    public static TextView getLabelView(FastLoginActivity activity) {
        return activity.labelView;
    }

    /**
     * Supplies a link lazily, so that loadUrl can read it again after init data is refreshed.
     */
    public interface LoadUrl {
        String getUrl();
    }

    public void loadUrl(LoadUrl loadUrl) {
        // Opens the link at once if it is known. Otherwise fetches init, saves it, and asks the
        // supplier again. If the link is still empty, a toast is shown.
        String url = loadUrl.getUrl();
        if (!TextUtils.isEmpty(url)) {
            openTermsPage(url);
            return;
        }
        HttpRequest req = new HttpRequest();
        req.url = SdkConfig.getInitUrl();
        this.initCall = req.addParam("as", AppUtils.getAppKey()).enqueue(new JsonResponseCallback<FastInitData>(FastInitData.class) {
            @Override
            public void onResponse(FastInitData data) {
                FastLogger.logVerbose("init success " + data);
                PreferenceManager.saveInitData(data);
                String url = loadUrl.getUrl();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.show(FastLoginActivity.this.getApplicationContext(), "init error no link");
                    return;
                }
                openTermsPage(url);
            }

            @Override
            public void onFailure(int code, String message, Exception exception) {
                FastLogger.logError("init error code=" + code + ",msg=" + message, exception);
                ToastUtils.show(FastLoginActivity.this.getApplicationContext(), message + ",init error code=" + code);
                hideLoading();
            }
        });
    }

    @Override
    public void openTermsPage(String url) {
        // Opens the terms page in FastTermsActivity with the given URL and three fixed flags.
        FastTermsActivity.start(this, url, false, false, true);
    }
}
