package com.callevex.fast.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.utils.FastLogger;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 注意此类是android.webkit.WebViewClient
 */
public abstract class BaseWebViewClient extends WebViewClient {
    /**
     * The application context is used to start activities and query PackageManager without
     * depending on the Activity. Because of this, every launch adds FLAG_ACTIVITY_NEW_TASK.
     */
    public Context appContext;
    /**
     * Set only when the constructor receives an Activity; otherwise it stays null, so subclasses
     * must check it before use.
     */
    public Activity activity;
    public static final String INTENT_PREFIX = "intent://";
    public static final String SMS_PREFIX = "sms:";
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    public BaseWebViewClient(Context context) {
        this.appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    /**
     * Returns true when the URL was consumed as the page's close request. It is the last check
     * before default handling.
     */
    public abstract boolean handleFinishScheme(String url);

    /**
     * Receives the full redirect URL once it matches the server URL with the current auth state.
     * The base class then blanks the page.
     */
    public abstract void onAuthCodeReceived(String url);

    /**
     * Only tel:, sms:, mailto: and geo:0,0?q= URLs are launched, as ACTION_VIEW. If no app accepts
     * one, startActivity throws, the error is printed, and false lets the later checks try the
     * URL.
     */
    public final boolean openSchemeIntent(String url) {
        // 操作电话、短信、邮箱、地图
        if (url.startsWith("tel:") || url.startsWith(SMS_PREFIX) || url.startsWith("mailto:")
                || url.startsWith("geo:0,0?q=")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final boolean openIntentUrl(String url) {
        try {
            // intent指定打开应用
            // intent://play?param=1&param=2#Intent;package=com.google.zxing.client.android;scheme=play;end
            if (TextUtils.isEmpty(url) || !url.startsWith(INTENT_PREFIX)) {
                return false;
            }
            if (startIntentActivity(url)) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean startIntentActivity(String url) {
        try {
            PackageManager pm = appContext.getPackageManager();
            // URI_INTENT_SCHEME reads the #Intent;...;end fragment into the intent's action,
            // package, scheme and extras.
            final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // A page opens only what a browser may: no named component or selector.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // MATCH_DEFAULT_ONLY matches only activities that accept CATEGORY_DEFAULT, which are
            // the ones startActivity can reach. A null result means nothing can open the intent,
            // so false is returned without launching.
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts matching activities without adding the browsable category or clearing the component
     * and selector, so the count can differ from what startIntentActivity resolves. A malformed
     * URI gives 0.
     */
    public final int countIntentHandlers(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            List<ResolveInfo> list = appContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list != null ? list.size() : 0;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        FastLogger.logInfo("onPageFinished:" + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        FastLogger.logInfo("onPageStarted:" + url);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        FastLogger.logErrorMessage("onReceivedError:" + "url=" + failingUrl + ",errorCode=" + errorCode + ",description=" + description);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        FastLogger.logErrorMessage("onReceivedHttpError:failingUrl=" + request.getUrl().toString()
                + ",statusCode=" + errorResponse.getStatusCode());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        FastLogger.logVerbose("web-url:" + url);
        // Rebuilt on every request so it follows the current server URL and authState. With server
        // URL S and state X, the prefix is "S?state=X&code=".
        String serverUrl = SdkManager.getInstance().getServerUrl() + "?state=" + SdkManager.getInstance().authState + "&code=";

        // This check must come before the http/https check, because the redirect is normally a web
        // URL and would otherwise load in place.
        if (url.startsWith(serverUrl)) {
            onAuthCodeReceived(url);
            // Loading about:blank keeps the redirect page from showing, and returning true cancels
            // the original navigation.
            view.loadUrl("about:blank");
            return true;
        }

        // Returning false lets WebView load ordinary web pages itself.
        if (url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX)) {
            return false;
        }

        if (openSchemeIntent(url)) {
            // returns true if this WebView created the intent to load the URL,
            // return false otherwise.
            return true;
        }

        if (url.startsWith(INTENT_PREFIX)) {
            return openIntentUrl(url);
        }

        // Any other custom scheme is launched only when at least one activity matches it.
        if (countIntentHandlers(url) > 0 && tryOpenIntent(url)) {
            return true;
        }

        // Custom schemes that no app handles reach the subclass last.
        if (handleFinishScheme(url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // The WebResourceError getters used below require API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String url = request.getUrl().toString();
            FastLogger.logErrorMessage("onReceivedError2:" + error.getDescription() + " code:" + error.getErrorCode() + " failingUrl:" + url + " getUrl:" + view.getUrl() + " getOriginalUrl:" + view.getOriginalUrl());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        FastLogger.logVerbose("web-url:" + url);

        if (url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX)) {
            return false;
        }

        if (openSchemeIntent(url)) {
            return true;
        }

        if (url.startsWith(INTENT_PREFIX)) {
            return openIntentUrl(url);
        }

        if (countIntentHandlers(url) > 0 && tryOpenIntent(url)) {
            return true;
        }

        if (handleFinishScheme(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public final boolean tryOpenIntent(String url) {
        return startIntentActivity(url);
    }
}
