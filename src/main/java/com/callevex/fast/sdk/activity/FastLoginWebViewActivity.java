/*
 * Hosts a login web page and returns what it captures to the caller through setResult.
 * createContentView builds a FrameLayout holding an SdkView from SdkManager, whose listener
 * finishes the activity with RESULT_OK and either the text after "code=" in a loaded link or a
 * started page URL. Popup windows the page asks for get extra tagged SdkViews in the same
 * container, removed again when a page-finished callback arrives. loadUrl must run after
 * setContentView because it casts and uses sdkView; a missing URL ends the activity with
 * RESULT_CANCELED.
 */
package com.callevex.fast.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.sdkview.SdkView;
import com.callevex.fast.sdk.sdkview.WebLoginView;

public class FastLoginWebViewActivity extends FastActivity {

    /**
     * EXTRA_URL_KEY names the page to open; EXTRA_TWITTER_DATA and EXTRA_TELEGRAM_DATA name the
     * values put into the result Intent.
     */
    public static final String EXTRA_URL_KEY = "TAG_URL_KEY";
    public static final String EXTRA_TITLE_SHOW_KEY = "TAG_TITLE_SHOW_KEY";
    public static final String EXTRA_TELEGRAM_DATA = "tag_telegram_data";
    public static final String EXTRA_TWITTER_DATA = "tag_twitter_data";
    public static final String EXTRA_TIKTOK_DATA = "tag_tiktok_data";

    /**
     * Tag given to popup views so onPageFinished can find and remove them from container.
     */
    public static final String TAG_WEBVIEW = "TAG_VIEW_WEBVIEW";


    public SdkView sdkView;
    /**
     * Starts empty so onNewIntent can tell whether a URL has ever been held.
     */
    public String url = "";

    public FrameLayout container;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        Intent intent = getIntent();
        loadUrl(intent);
    }

    /**
     * A new intent with a URL only stores it and does not reload the view; without one, the SDK is
     * released and the screen closed only if no URL was held before.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_URL_KEY);
            if (!TextUtils.isEmpty(url)) {
                updateUrl(intent);
            } else {
                if (TextUtils.isEmpty(this.url)) {
                    SdkManager.getInstance().release();
                    finish();
                }
            }
        }
    }

    /**
     * Started for result so the caller receives the login value in onActivityResult under
     * requestCode.
     */
    public static void start(Activity activity, String url, int requestCode) {
        Intent starter = new Intent(activity, FastLoginWebViewActivity.class);
        starter.putExtra(EXTRA_URL_KEY, url);
        starter.putExtra(EXTRA_TITLE_SHOW_KEY, false);
        activity.startActivityForResult(starter, requestCode);
    }


    public final View createContentView() {
        container = new FrameLayout(this);
        container.setBackgroundColor(Color.YELLOW);
        // loadUrl later casts sdkView to WebLoginView, so the view returned for 7 must be of that
        // type.
        sdkView = SdkManager.getInstance().createView(this, 7, new IFastWebLoginListener() {
            @Override
            public void onUrlLoaded(String link) {
                // Takes the text after the first "code=", for example "cb?code=abc" gives "abc",
                // and returns it under EXTRA_TWITTER_DATA.
                String[] split = link.split("code=");
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TWITTER_DATA, split[1]);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onPageStarted(String url) {
                Intent intent = new Intent();
                // An empty URL ends the login as cancelled; otherwise the URL itself is returned.
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra(EXTRA_TELEGRAM_DATA, url);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
            }

            @Override
            public void onPageFinished(WebView view) {
                // Destroys the WebView handed in, then detaches the tagged popup; each step is
                // guarded so one failing does not skip the other.
                try {
                    view.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    View popup = container.findViewWithTag(TAG_WEBVIEW);
                    if (popup != null) {
                        container.removeView(popup);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                try {
                    // Built without a listener and tagged so onPageFinished can remove it later.
                    final SdkView popupView = SdkManager.getInstance().createView(FastLoginWebViewActivity.this, -1);
                    popupView.setTag(TAG_WEBVIEW);
                    popupView.webView.getSettings().setSupportMultipleWindows(true);

                    // 允许在我们的 WebView 中使用 JavaScript 打开窗口
                    popupView.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    WebView webView = popupView.webView;
                    // Only with a result message is the popup attached and handed to the
                    // WebViewTransport; sendToTarget delivers the new WebView back to the opener.
                    if (resultMsg != null) {
                        container.addView(popupView);
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                        transport.setWebView(webView);
                        resultMsg.sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // true is returned whether or not the popup was set up.
                return true;
            }


        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(sdkView, params);
        return container;
    }


    /**
     * Unlike loadUrl, this only stores the URL and does not load it into sdkView.
     */
    public final void updateUrl(Intent intent) {
        url = intent.getStringExtra(EXTRA_URL_KEY);
        if (TextUtils.isEmpty(url)) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public final void loadUrl(Intent intent) {
        url = intent.getStringExtra(EXTRA_URL_KEY);
        if (TextUtils.isEmpty(url)) {
            setResult(RESULT_CANCELED);
            finish();
            // Returning here keeps the cast and load from running when there is no URL.
            return;
        }
        ((WebLoginView) sdkView).loadUrl(url);
    }

}
