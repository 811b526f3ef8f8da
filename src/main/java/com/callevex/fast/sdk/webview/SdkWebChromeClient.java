/*
 * Turns JavaScript confirm() and prompt() calls into native actions when their message is JSON
 * with "type" and "msg" fields. Confirm types open terms, check gallery permissions, open the
 * permission screen, adjust the status bar or padding, or open the image picker. Prompt type 1
 * returns attribution data to the page. The page reads the outcome as the dialog result: confirm
 * for success, cancel otherwise. Messages that are not JSON, or have an unrecognised type, fall
 * back to the default dialog. Page load progress is forwarded to the progress listener.
 */
package com.callevex.fast.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.activity.FastEmptyPermissionsActivity;
import com.callevex.fast.sdk.activity.FastSelectImgActivity;
import com.callevex.fast.sdk.activity.FastTermsActivity;
import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.manager.ActivityTracker;
import com.callevex.fast.sdk.manager.AttributionManager;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkCallbackApi;
import com.callevex.fast.sdk.sdkview.WebViewProgressListener;
import com.callevex.fast.sdk.utils.FastLogger;

import org.json.JSONObject;

public class SdkWebChromeClient extends BaseWebChromeClient {
    public Context appContext;
    /**
     * Set only when the client is built from an Activity. Confirm types 1 and 2 act only when it
     * is a FastTermsActivity.
     */
    public Activity activity;
    public final WebViewProgressListener progressListener;

    public SdkWebChromeClient(Context context, WebViewProgressListener progressListener, IFastWebLoginListener listener) {
        this.appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.progressListener = progressListener;
        // Passes the login listener to the base class, which routes window creation and closing to
        // it.
        setLoginListener(listener);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        FastLogger.logVerbose("onJsConfirm-url:" + url + ",message:" + message);
        // An empty message cannot hold JSON, so the page's confirm() is answered false.
        if (TextUtils.isEmpty(message)) {
            result.cancel();
            return false;
        }
        try {
            // For example, {"type":"7","msg":"x"} opens the image picker in mode "0". Missing
            // fields become empty strings, which match no type, and non-JSON text throws into the
            // fallback below.
            JSONObject jsonObject = new JSONObject(message);
            String msg = jsonObject.optString("msg", "");
            String type = jsonObject.optString("type", "");

            FastLogger.logVerbose("onJsConfirm," + jsonObject);
            FastLogger.logVerbose("onJsConfirm," + TextUtils.equals("1", type));
            FastLogger.logVerbose("onJsConfirm," + (activity != null && activity instanceof FastTermsActivity));
            // Types 1 and 2 fall through to the default dialog when the host is not a
            // FastTermsActivity.
            if (TextUtils.equals("1", type)) {
                if (activity != null && activity instanceof FastTermsActivity) {
                    ((FastTermsActivity) activity).openTerms(type, msg);
                    result.confirm();
                    return true;
                }
            }
            if (TextUtils.equals("2", type)) {
                if (activity != null && activity instanceof FastTermsActivity) {
                    ((FastTermsActivity) activity).openTerms(type, msg);
                    result.confirm();
                    return true;
                }
            }

            if (TextUtils.equals("3", type)) {
                // 相册
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Uses the tracker's foreground Activity, not the constructor's, and this
                    // local shadows the field.
                    Activity activity = ActivityTracker.InstanceHolder.getInstance().getCurrentActivity();
                    if (activity != null) {
                        // Android 13 and later check READ_MEDIA_IMAGES. Older versions need both
                        // read and write external storage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            int imagePermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_IMAGES);
                            if (imagePermission == PackageManager.PERMISSION_GRANTED) {
                                result.confirm();
                            } else {
                                result.cancel();
                            }
                        } else {
                            int readPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                            int writePermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if ((readPermission == PackageManager.PERMISSION_GRANTED) && (writePermission == PackageManager.PERMISSION_GRANTED)) {
                                result.confirm();
                            } else {
                                result.cancel();
                            }
                        }
                    } else {
                        result.cancel();
                    }
                } else {
                    // Below Android 6.0, permissions are granted at install, so the request is
                    // confirmed.
                    result.confirm();
                }
                return true;
            }

            if (TextUtils.equals("4", type)) {
                // 接收到打开系统权限页面的通知
                FastEmptyPermissionsActivity.start(FastSDk.getInstance().loadContext(), msg);
                result.confirm();
                return true;
            }

            if (TextUtils.equals("5", type)) {
                // Types 5 and 6 confirm whether or not the host is a FastTermsActivity, so the
                // page only learns that the message was received.
                if (activity != null && activity instanceof FastTermsActivity) {
                    ((FastTermsActivity) activity).setStatusBarDarkMode(type, msg);
                    result.confirm();
                }
                result.confirm();
                return true;
            }

            if (TextUtils.equals("6", type)) {
                if (activity != null && activity instanceof FastTermsActivity) {
                    ((FastTermsActivity) activity).setPaddingBar(type, msg);
                    result.confirm();
                }
                result.confirm();
                return true;
            }

            if (TextUtils.equals("7", type)) {
                // 图片选择
                FastSelectImgActivity.open(FastSDk.getInstance().loadContext(), "0", msg);
                result.confirm();
                return true;
            }

            if (TextUtils.equals("8", type)) {
                // 图片选择
                FastSelectImgActivity.open(FastSDk.getInstance().loadContext(), "1", msg);
                result.confirm();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Anything else gets the default dialog, whose answer goes to the page.
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        FastLogger.logVerbose("onJsPrompt-url:" + url + ",message:" + message);
        if (TextUtils.isEmpty(message)) {
            result.cancel();
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            String msg = jsonObject.optString("msg", "");
            String type = jsonObject.optString("type", "");

            FastLogger.logVerbose("onJsPrompt," + jsonObject);
            FastLogger.logVerbose("onJsConfirm," + (activity != null && activity instanceof FastTermsActivity));

            if (TextUtils.equals("-1", type)) {
                // Type -1 makes the page's prompt() return null at once.
                result.cancel();
                return true;
            }

            if (TextUtils.equals("1", type)) {
                // Type 1 leaves the prompt pending until loadConversionData calls back. prompt()
                // then returns the data string on success, or null on failure. A missing user info
                // gives an empty user key, and a null uid becomes the text "null".
                final String uid = PreferenceManager.getUid();
                FastSdkUserInfoData userInfo = PreferenceManager.getUserInfo();
                String userKey = "";
                if (userInfo != null) {
                    userKey = userInfo.getName();
                }
                AttributionManager.getInstance().loadConversionData(FastSDk.getInstance().loadContext(), uid + "", userKey, new SdkCallbackApi.ResultCallback() {
                    @Override
                    public void onResult(boolean status, String data) {
                        if (status) {
                            result.confirm(data);
                        } else {
                            result.cancel();
                        }
                    }
                });

                // 返回归因数据
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // progressListener is used without a null check, so it must not be null.
        progressListener.onProgressChanged(view, newProgress);
    }
}
