/*
 * Concrete web client for SDK pages. It finishes the hosting Activity when the page navigates to
 * the finish scheme, and passes the authorization redirect URL to the login listener. All other
 * navigation rules come from BaseWebViewClient.
 */
package com.callevex.fast.sdk.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;
import com.callevex.fast.sdk.sdkview.WebViewProgressListener;
import com.callevex.fast.sdk.utils.FastLogger;

/**
 *页面监听
 *注意此类是android.webkit.WebViewClient
 */
public class SdkWebViewClient extends BaseWebViewClient {
    public WebViewProgressListener sdkListener;
    public IFastWebLoginListener loginListener;

    public SdkWebViewClient(Context context, WebViewProgressListener sdkListener, IFastWebLoginListener loginListener) {
        super(context);
        this.sdkListener = sdkListener;
        this.loginListener = loginListener;
    }

    @Override
    public boolean handleFinishScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        FastLogger.logVerbose("webView-" + url);
        Uri uri = Uri.parse(url);
        if (uri != null) {
            if (uri.getScheme().equalsIgnoreCase("playsdk")) {
                if (TextUtils.equals(uri.getHost(), "com.playsdk.finish")) {
                    if (activity != null) {
                        // 关闭
                        activity.finish();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onAuthCodeReceived(String url) {
        // Without a login listener, the redirect is dropped, although the base class still blanks
        // the page.
        if (loginListener != null) {
            loginListener.onUrlLoaded(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }
}
