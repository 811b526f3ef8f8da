/*
 * Sets up and tears down the SDK's WebViews and builds the JavaScript calls the native side uses
 * to answer the page. initWebView applies the settings, installs the SDK web, Chrome and download
 * clients, exposes two JavaScript bridge objects, and hands the view to the event manager. When a
 * login listener is given, it then re-enables multiple windows, which configureSettings turns off,
 * so that call order matters. The build*Script methods quote the payload as a JSON string, so any
 * text becomes a single JavaScript string argument, and runScript executes such a script.
 * destroyWebView does nothing unless it is called on the main thread.
 */
package com.callevex.fast.sdk.webview;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import common.KeyBuilder;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.activity.ActivityLog;
import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.fast.sdk.sdkview.SdkJsCallback;
import com.callevex.fast.sdk.sdkview.WebViewProgressListener;

import java.io.File;

import org.json.JSONObject;

public class WebViewHelper {
    public static final String JS_BRIDGE_NAME = "playSdk";
    public static final String JS_EVENT_BRIDGE_NAME = "playSdkEvent";

    public static final String CACHE_DIR_NAME = "webView_sdk_cache";
    /**
     * Calls the page's global onRestartVisible(); any value it returns is only logged.
     */
    public static final String RESTART_VISIBLE_SCRIPT = "javascript:" + "onRestartVisible()";

    /**
     * 刷新js
     *
     * @param webView 当前webView
     */
    public static void restartVisible(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.evaluateJavascript(RESTART_VISIBLE_SCRIPT, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    ActivityLog.log("js-返回：", s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片结果回传
     *
     * @param data 返回值
     * @return js
     */
    public static final String buildResultImgScript(String data) {
        // JSONObject.quote escapes quotes, backslashes and control characters, so the data a"b
        // becomes the argument "a\"b" and cannot break out of the call.
        return KeyBuilder.concat("javascript:resultImgBase(", JSONObject.quote(data), ")");
    }

    public static final String buildNoticeScript(String data) {
        return KeyBuilder.concat("javascript:noticeMsg(", JSONObject.quote(data), ")");
    }

    /**
     * 推送消息
     *
     * @param data 返回值
     * @return js
     */
    public static final String buildPushMsgScript(String data) {
        return KeyBuilder.concat("javascript:obtainPushMsg(", JSONObject.quote(data), ")");
    }

    /**
     * 分享结果
     *
     * @param data 返回值
     * @return js
     */
    public static final String buildShareResultScript(String data) {
        return KeyBuilder.concat("javascript:resultShareBase(", JSONObject.quote(data), ")");
    }

    public static final String buildMoneyScript(final String data) {
        return KeyBuilder.concat("javascript:onMoney(", JSONObject.quote(data), ")");
    }

    public static void initWebView(WebView webView, WebViewProgressListener progressListener, SdkJsCallback jsCallback, IFastWebLoginListener loginListener) {
        configureSettings(webView);
        bindClients(webView, progressListener, loginListener);
        FastJavaScriptInterface javaScriptInterface = new FastJavaScriptInterface(jsCallback, loginListener);
        webView.addJavascriptInterface(javaScriptInterface, JS_BRIDGE_NAME);
        FastJavaScriptEventInterface eventInterface = new FastJavaScriptEventInterface();
        webView.addJavascriptInterface(eventInterface, JS_EVENT_BRIDGE_NAME);
        // Remote debugging of page content follows the SDK's test mode flag. Because this setting
        // is static, it applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(SdkManager.getInstance().testMode);
        // Must run after configureSettings, which turns multiple windows off. Popups are allowed
        // only with a login listener, and BaseWebChromeClient then passes them to that listener.
        if (loginListener != null) {
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }

        // The event manager receives the configured view only after both bridges are registered.
        EventEmSdkManager.getInstance().setJsBridge(webView);
    }

    public static void configureSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        /***支持js***/
        webSettings.setJavaScriptEnabled(true);
        /***支持缩放***/
        webSettings.setSupportZoom(true);
        /***隐藏缩放控件***/
        webSettings.setBuiltInZoomControls(false);//隐藏缩放控件
        webSettings.setSavePassword(false);
        if (SdkManager.getInstance().webCacheEnabled) {
            // LOAD_DEFAULT uses the cache as HTTP headers allow, while LOAD_NO_CACHE always
            // fetches from the network.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Blocks http subresources on https pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        /***设置文本显示大小***/
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);
        // file: URLs may be loaded, but the two settings below stop their scripts from reading
        // other files or cross-origin content.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setDefaultFontSize(16);
        webSettings.setMinimumFontSize(12);//设置 WebView 支持的最小字体大小
        webSettings.setGeolocationEnabled(true);
        // The same folder under the app cache directory is used for both the geolocation and the
        // database paths.
        String dir = FastSDk.getInstance().loadContext().getCacheDir().getAbsolutePath() + File.separator + CACHE_DIR_NAME;
        /**********Set a database path for all the WebViews in the application.**********/
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDatabasePath(dir);
    }

    public static void destroyWebView(final WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            // Off the main thread the method returns without doing anything, because WebView must
            // be used on the thread that created it.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            webView.removeJavascriptInterface(JS_BRIDGE_NAME);
            // Blanking the page first stops its scripts and media before the view is detached.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            if (webView.getHandler() != null) {
                webView.getHandler().removeCallbacksAndMessages(null);
            }
            webView.removeAllViews();

            // The view is removed from its parent before destroy(), because WebView expects to be
            // out of the view hierarchy when destroyed.
            final ViewGroup parent = (ViewGroup) (webView.getParent());
            if (parent != null) {
                parent.removeView(webView);
            }

            // Clearing the clients drops their references to the Activity and listeners before
            // destroy().
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface WebViewStateCallback {
        void onOpen();

        void onClose();
    }

    /**
     * Each client gets the WebView's own context, so when that context is an Activity they can
     * finish it or check its type.
     */
    public static void bindClients(WebView webView, WebViewProgressListener progressListener, IFastWebLoginListener loginListener) {
        webView.setWebViewClient(new SdkWebViewClient(webView.getContext(), progressListener, loginListener));
        webView.setWebChromeClient(new SdkWebChromeClient(webView.getContext(), progressListener, loginListener));
        webView.setDownloadListener(new SdkDownloadListener(webView.getContext()));
    }

    /**
     * js 执行
     *
     * @param webView       web
     * @param evaluateValue js语句
     */
    public static void runScript(WebView webView, String evaluateValue) {
        // A null view is ignored. Otherwise the script runs asynchronously, and its result is only
        // logged.
        if (webView == null) {
            return;
        }
        try {
            webView.evaluateJavascript(evaluateValue, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    ActivityLog.log("js-返回：", s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
