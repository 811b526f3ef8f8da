/*
 * Shows a PlaceholderView web page and keeps its three status-bar settings as fields so the page
 * can change them later. setStatusBarDarkMode and setPaddingBar each update one field and re-run
 * applyStatusBar. openTerms starts another instance that carries the same settings. The view is
 * registered with SdkViewManager from onCreate until onDestroy, so sends from the manager can
 * reach it during that time.
 */
package com.callevex.fast.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.view.WindowCompat;

import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkViewManager;
import com.callevex.fast.sdk.sdkview.PlaceholderView;
import com.callevex.fast.sdk.webview.WebViewHelper;

/**
 * A stand-alone SDK web page. requirePaddingBar keeps the page below the status bar, statusBarDarkMode
 * gives the status bar dark icons, statusBarFull keeps the page out of the status bar's area (false
 * draws it underneath).
 */
public class FastTermsActivity extends FastActivity {
    public static final String EXTRA_URL = "terms_url";
    public static final String EXTRA_PADDING_BAR = "terms_padding_bar";
    public static final String EXTRA_DARK_MODE = "terms_dark_mode";
    public static final String EXTRA_FULL = "terms_full";

    public PlaceholderView sdkView;
    public boolean requirePaddingBar;
    public boolean statusBarDarkMode;
    public boolean statusBarFull;

    public static void start(Context context, String url, boolean requirePaddingBar, boolean statusBarDarkMode, boolean statusBarFull) {
        Intent starter = new Intent(context, FastTermsActivity.class);
        starter.putExtra(EXTRA_URL, url);
        starter.putExtra(EXTRA_PADDING_BAR, requirePaddingBar);
        starter.putExtra(EXTRA_DARK_MODE, statusBarDarkMode);
        starter.putExtra(EXTRA_FULL, statusBarFull);
        // Started from an activity, the page joins that activity's task; any other context needs
        // the new-task flag.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        requirePaddingBar = intent.getBooleanExtra(EXTRA_PADDING_BAR, false);
        statusBarDarkMode = intent.getBooleanExtra(EXTRA_DARK_MODE, false);
        // statusBarFull defaults to true while the other two default to false. A bare intent
        // therefore gives a page laid out inside the system bars, with light status-bar icons and
        // no top padding.
        statusBarFull = intent.getBooleanExtra(EXTRA_FULL, true);
        sdkView = new PlaceholderView(this);
        // Registered before the page loads so the page can reach this view from the start; removed
        // again in onDestroy.
        SdkViewManager.addSdkView(sdkView);
        setContentView(sdkView);
        // applyStatusBar sets padding on sdkView, so it must come after the view is created.
        applyStatusBar();
        sdkView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    public final void applyStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), statusBarFull);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(statusBarDarkMode);
        // An id of 0 means the system has no such resource, and the padding falls back to 0. For
        // example, requirePaddingBar true with a 24dp bar at density 3 gives 72 px of top padding.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top = requirePaddingBar && id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        sdkView.setPadding(0, top, 0, 0);
    }

    /**
     * Type "1" opens the privacy policy, "2" the user agreement, both from the saved init data.
     */
    public void openTerms(String type, String msg) {
        FastInitData initData = PreferenceManager.getInitData();
        if (initData == null || initData.pubApp == null) {
            return;
        }
        // Any type other than "1", including null, opens the user agreement. The link is appended
        // to initData.base without a separator.
        String link = TextUtils.equals("1", type) ? initData.pubApp.privacyLink : initData.pubApp.userAgreementLink;
        // Opens a new instance on top of this one, using this screen's current settings rather
        // than the defaults.
        start(this, initData.base + link, requirePaddingBar, statusBarDarkMode, statusBarFull);
    }

    /**
     * msg "1" turns the dark status-bar icons on, anything else off.
     */
    public void setStatusBarDarkMode(String type, String msg) {
        statusBarDarkMode = TextUtils.equals("1", msg);
        applyStatusBar();
    }

    /**
     * msg "1" keeps the page below the status bar, anything else lets it reach the top.
     */
    public void setPaddingBar(String type, String msg) {
        requirePaddingBar = TextUtils.equals("1", msg);
        applyStatusBar();
    }

    @Override
    public void onDestroy() {
        SdkViewManager.removeSdkView(sdkView);
        // The view is unregistered first, so nothing is sent to a page whose WebView is being
        // destroyed.
        WebViewHelper.destroyWebView(sdkView.webView);
        super.onDestroy();
    }
}
