/*
 * Puts a WebView and a top progress bar in a FrameLayout, and sets the page up through
 * WebViewHelper, with this view acting as both bridge callback and progress listener. The started
 * and paused flags keep the lifecycle paired: onPause only after onStart, and onRestart only after
 * a pause. onStart is empty here.
 */
package com.callevex.fast.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.view.FastWebProgress;
import com.callevex.fast.sdk.webview.WebViewHelper;

/**
 * Hosts one SDK page. The page starts (onStart) when the view is first attached to a window;
 * later the window going out of sight pauses it (onPause) and coming back restarts it (onRestart).
 */
public class SdkView extends FrameLayout implements SdkJsCallback, WebViewProgressListener {
    public WebView webView;
    public FastWebProgress webProgress;
    public IFastWebLoginListener loginListener;
    public String loadUrl = "";
    private boolean started;
    private boolean paused;

    public SdkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public SdkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, null);
    }

    /**
     * The listener must be set before initView, which passes it to WebViewHelper.
     */
    public SdkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, IFastWebLoginListener loginListener) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.loginListener = loginListener;
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // This guard keeps a repeated call from adding a second WebView.
        if (webView != null) {
            return;
        }
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webProgress = new FastWebProgress(context);
        // It is added after the WebView, so the FrameLayout draws the progress bar on top.
        addView(webProgress, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        WebViewHelper.initWebView(webView, this, this, loginListener);
    }

    public void loadWebUrl(String url) {
        FastLogger.logVerbose("sdkView-loadWebUrl:" + url);
        // The URL is recorded before loading, so the bridge reads it back through getLoadUrl.
        loadUrl = url;
        webView.loadUrl(url);
    }

    public void executeJs(String js) {
        WebViewHelper.runScript(webView, js);
    }

    @Override
    public String getLoadUrl() {
        return loadUrl;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any value under 100 keeps the animation running; 100 ends it.
        if (newProgress < 100) {
            webProgress.openAnimation();
        } else {
            webProgress.endAnimation();
        }
    }

    public void onStart() {
    }

    public void onPause() {
        webView.onPause();
    }

    public void onRestart() {
        webView.onResume();
        WebViewHelper.restartVisible(webView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            onStart();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The first VISIBLE at attach does nothing, because nothing is paused yet.
        if (visibility == VISIBLE && paused) {
            paused = false;
            onRestart();
        } else if (visibility != VISIBLE && started && !paused) {
            paused = true;
            onPause();
        }
    }
}
