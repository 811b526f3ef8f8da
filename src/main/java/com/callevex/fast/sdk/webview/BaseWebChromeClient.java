/*
 * Provides the shared Chrome-client behaviour for the SDK's web views. It grants page geolocation
 * only when the app already holds location permission, shows JavaScript alerts as toasts, and
 * doubles database quota. When a login listener has been set, new-window and close-window events
 * go to that listener instead of the platform defaults. Most other callbacks defer to
 * WebChromeClient, and subclasses override the JavaScript dialog hooks. The listener is a mutable
 * public field set through setLoginListener, so it has to be set before the page opens or closes
 * windows.
 */
package com.callevex.fast.sdk.webview;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.activity.ActivityLog;
import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;
import com.callevex.fast.sdk.utils.ToastUtils;

public abstract class BaseWebChromeClient extends WebChromeClient {
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        {
            // The new quota is twice the space already used, so 5 MB in use gives a 10 MB quota.
            // currentQuota and estimatedSize are not consulted.
            long newQuota = totalUsedQuota * 2;
            quotaUpdater.updateQuota(newQuota);
        }
    }

    public void onPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        ActivityLog.log("onGeolocationPermissionsShowPrompt:origin=",origin);
        // Before Android 6.0, location permission is granted at install time, so the origin is
        // allowed without a runtime check. The third argument, false, means the decision is not
        // retained and the prompt can come back on the next request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.invoke(origin, true, false);
            return;
        }
        try {
            int fineState = com.xq.dialoglogshow.view.LocationPermissionUtils.checkFineLocation(FastSDk.getInstance().loadContext());
            int coarseState = com.xq.dialoglogshow.view.LocationPermissionUtils.checkCoarseLocation(FastSDk.getInstance().loadContext());
            // Both fine and coarse location must avoid PERMISSION_DENIED; if either check reports
            // denied, the origin is refused.
            if (fineState != PackageManager.PERMISSION_DENIED && coarseState != PackageManager.PERMISSION_DENIED)
                callback.invoke(origin, true, false);
            else
                callback.invoke(origin, false, false);
        } catch (Exception e) {
            // A failed permission check refuses the origin, so the page still gets an answer
            // instead of waiting.
            e.printStackTrace();
            callback.invoke(origin, false, false);
        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onCloseWindow(WebView window) {
        // With a login listener, closing a popup window is reported as that page finishing, and
        // the platform handling is skipped.
        if (loginListener != null) {
            loginListener.onPageFinished(window);
            return;
        }
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        if (loginListener != null) {
            // The listener's boolean tells WebView whether a new window was created; when it
            // returns true, it takes over resultMsg.
            return loginListener.onCreateWindow(view, dialog, userGesture, resultMsg);
        }
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert text appears as a toast instead of a dialog. Confirming at once unblocks the
        // page's alert() call, and returning true suppresses the default dialog.
        ToastUtils.show(FastSDk.getInstance().loadContext(), message);

        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Null means there is no login flow, so window creation and closing fall back to
     * WebChromeClient.
     */
    public IFastWebLoginListener loginListener;

    public void setLoginListener(IFastWebLoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
