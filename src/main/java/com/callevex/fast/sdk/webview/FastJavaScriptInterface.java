/*
 * Exposes a bridge that lets script in a WebView page read device, app and SDK state and start
 * native actions, with every @JavascriptInterface method callable from JS and returning only
 * strings or booleans. Most methods look up the context through
 * FastSDk.getInstance().loadContext() on each call and pass the work to manager and utility
 * classes. Init data stored in PreferenceManager feeds the configuration getters, and the stored
 * user id gates the task timing and progress lookups. The constructor's callback is read only by
 * loadHelloData and its login listener only by telegramUserData. reloadPage and reloadPageNow
 * share restartOrRelease, which prefers a registered restart listener over a direct restart.
 */
package com.callevex.fast.sdk.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.activity.ActivityLog;
import com.callevex.fast.sdk.activity.FastShareActivity;
import com.callevex.fast.sdk.activity.FastTermsActivity;
import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.entity.FastReturnData;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.entity.FastTimeData;
import com.callevex.fast.sdk.manager.ActivityTracker;
import com.callevex.fast.sdk.manager.AttributionManager;
import com.callevex.fast.sdk.manager.DataManager;
import com.callevex.fast.sdk.manager.LoginStateManager;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkCallbackApi;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.manager.event.EventManager;
import com.callevex.fast.sdk.manager.fullwindow.FullWindowManager;
import com.callevex.fast.sdk.manager.wall.AdjoeWallManager;
import com.callevex.fast.sdk.manager.wall.BitLabsConfig;
import com.callevex.fast.sdk.manager.wall.TapjoyManager;
import com.callevex.fast.sdk.manager.wall.WallIntentHolder;
import com.callevex.fast.sdk.manager.wall.WallManager;
import com.callevex.fast.sdk.service.FastSdkService;
import com.callevex.fast.sdk.sdkview.SdkJsCallback;
import com.callevex.fast.sdk.time.OfferTimeManager;
import com.callevex.fast.sdk.time.utils.StatisticsHelper;
import com.callevex.fast.sdk.utils.PrefStore;
import com.callevex.fast.sdk.utils.dao.AppListDao;
import com.callevex.fast.sdk.utils.dao.FastTimeDao;
import com.callevex.fast.sdk.utils.dao.JsonLogDao;
import com.callevex.fast.sdk.utils.ToastUtils;
import com.callevex.fast.sdk.utils.AppUninstallUtils;
import com.callevex.fast.sdk.utils.AppUtils;
import com.callevex.fast.sdk.utils.DeviceIdUtil;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.SdkUtils;
import com.callevex.fast.sdk.utils.ShareUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastJavaScriptInterface {

    /**
     * Set once by the constructor; its getLoadUrl gives loadHelloData the page URL from which the
     * h5v version value is cut.
     */
    private final SdkJsCallback jsCallback;

    /**
     * Target of telegramUserData; it may be null, and then that method does nothing.
     */
    private IFastWebLoginListener webLoginListener;

    public FastJavaScriptInterface(SdkJsCallback jsCallback, IFastWebLoginListener webLoginListener) {
        this.jsCallback = jsCallback;
        this.webLoginListener = webLoginListener;
    }

    /**
     * Fetches the invite link asynchronously and shares it, so callers return before any sharing
     * happens. With no stored user info it only logs and no request is made. Otherwise uid and
     * name go to AttributionManager. On success the result string s is the link handed to
     * ShareUtils.shareInviteLink together with the unchanged isCallback flag. On failure s is
     * treated as the error text and only logged.
     */
    private void inviteLink(boolean isCallback) {
        FastSdkUserInfoData data = PreferenceManager.getUserInfo();
        if (data != null) {
            Context context = FastSDk.getInstance().loadContext();
            String uid = data.getUid();
            String name = data.getName();
            SdkCallbackApi.ResultCallback invite = new SdkCallbackApi.ResultCallback() {
                @Override
                public void onResult(boolean isSuccess, String s) {
                    if (isSuccess) {
                        // The context is looked up again here when the result arrives, instead of
                        // reusing the one captured before the request.
                        ShareUtils.shareInviteLink(FastSDk.getInstance().loadContext(), s, isCallback);
                    } else {
                        FastLogger.logErrorMessage("h5-loadInvite-loadLink error,s:" + s);
                    }
                }
            };
            AttributionManager.getInstance().loadInviteLink(context, uid, name, invite);
        } else {
            FastLogger.logErrorMessage("h5-loadInvite-no userinfo");
        }
    }


    /**
     * Passes the raw page string unchanged to onPageStarted. The page gets no return value, so it
     * cannot tell whether a listener was set.
     */
    @JavascriptInterface
    @Keep
    public void telegramUserData(String data) {
        if (webLoginListener != null) {
            webLoginListener.onPageStarted(data);
        }
    }

    /**
     * Lets the page write any key it names into PrefStore and returns PrefStore's result boxed as
     * a Boolean. Together with loadSpValue this gives page script a persistent string store shared
     * with native code.
     */
    @JavascriptInterface
    @Keep
    public Boolean saveSpKey(String keyName, String value) {
        return PrefStore.putString(keyName, value);
    }

    /**
     * Reads back whatever PrefStore holds under the given key, including keys written by native
     * code.
     */
    @JavascriptInterface
    @Keep
    public String loadSpValue(String keyName) {
        return PrefStore.getString(keyName);
    }

    /**
     * 设备名
     */
    @JavascriptInterface
    public String loadModel() {
        return Build.MODEL;
    }

    /**
     * 系统sdk版本
     */
    @JavascriptInterface
    public String loadSystemSdkCode() {
        // Concatenating with an empty string turns the int API level into text, for example 33
        // becomes "33".
        return Build.VERSION.SDK_INT + "";
    }

    /**
     * 系统版本
     */
    @JavascriptInterface
    public String loadSystemCode() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The log labels the flags differently from the parameters: requirePaddingBar is immersive,
     * statusBarDartMode is light and statusBarFull is normalMode. All three are forwarded in that
     * order.
     */
    @JavascriptInterface
    public void loadWebViewActivity(String url, boolean requirePaddingBar, boolean statusBarDartMode, boolean statusBarFull) {
        FastLogger.logVerbose("h5 loadWebViewActivity：" + url + ",immersive:" + requirePaddingBar + ",light:" + statusBarDartMode + ",normalMode:" + statusBarFull);
        FastTermsActivity.start(FastSDk.getInstance().loadContext(), url, requirePaddingBar, statusBarDartMode, statusBarFull);
    }

    /**
     * Single-argument form that fixes the flags at false, false, true.
     */
    @JavascriptInterface
    public void loadWebViewActivity(String url) {
        FastLogger.logVerbose("h5 loadWebViewActivity：" + url);
        FastTermsActivity.start(FastSDk.getInstance().loadContext(), url, false, false, true);
    }

    /**
     * Starts the same activity with the same fixed flags as the single-argument
     * loadWebViewActivity, under a separate name.
     */
    @JavascriptInterface
    public void loadWebViewActivityCommon(String url) {
        FastLogger.logVerbose("h5 loadWebViewActivityCommon：" + url);
        FastTermsActivity.start(FastSDk.getInstance().loadContext(), url, false, false, true);
    }


    @JavascriptInterface
    @Keep
    public void openMetWebView(String m) {

    }

    /**
     * Returns the host package name; there is no separate channel value.
     */
    @JavascriptInterface
    public String loadChannel() {
        return loadPackageName();
    }

    /**
     * 当前是第几版本， 大于0开始
     */
    @JavascriptInterface
    public String loadAppVersionCode() {
        // Version code of the host app itself, since its own package name is looked up, returned
        // as a decimal string.
        int code = AppUtils.getVersionCode(FastSDk.getInstance().loadContext(), FastSDk.getInstance().loadContext().getPackageName());
        return code + "";
    }

    @JavascriptInterface
    public String loadAppVersionName() {
        return AppUtils.getVersionName(FastSDk.getInstance().loadContext(), FastSDk.getInstance().loadContext().getPackageName());
    }


    /**
     * 包名
     */
    @JavascriptInterface
    public String loadPackageName() {
        return FastSDk.getInstance().loadContext().getPackageName();
    }

    /**
     * sdk版本code
     */
    @JavascriptInterface
    public String loadPlaySdkCode() {
        return FastSDk.getInstance().loadSdkVersionCode();
    }

    /**
     * sdk版本名称
     */
    @JavascriptInterface
    public String loadPlaySdkName() {
        return FastSDk.getInstance().loadSdkVersionName();
    }


    /**
     * 是否安装某个app
     */
    @JavascriptInterface
    public boolean isInstallApp(String packageName) {
        // True only if AppUtils finds the given package on the device.
        return AppUtils.isAppInstalled(FastSDk.getInstance().loadContext(), packageName);
    }

    @JavascriptInterface
    public boolean shareText(String text) {
        // Null or empty text returns false before ShareUtils is reached, and the channel is passed
        // as null.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return ShareUtils.shareText(FastSDk.getInstance().loadContext(), text, null);
    }

    @JavascriptInterface
    public boolean shareText(String text, String channel) {
        // Both text and channel must be non-empty; otherwise false is returned and nothing is
        // shared.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        return ShareUtils.shareText(FastSDk.getInstance().loadContext(), text, channel);
    }

    /**
     * 返回是否打开成功
     */
    @JavascriptInterface
    public boolean openApp(String packageName) {
        return AppUtils.openApp(FastSDk.getInstance().loadContext(), packageName);
    }

    @JavascriptInterface
    public boolean openAppForMarket(String packageName, String referrer) {
        // The referrer goes to AppUtils unchecked and may be null or empty.
        return AppUtils.openAppForMarket(FastSDk.getInstance().loadContext(), packageName, referrer);
    }

    @JavascriptInterface
    public void uninstallApp(String packageName) {
        // Nothing is returned, so the page cannot learn whether the uninstall went ahead.
        AppUninstallUtils.uninstall(FastSDk.getInstance().loadContext(), packageName);
    }

    @JavascriptInterface
    public void loadInvite() {
        // Differs from loadInviteCallback only in the false flag passed to inviteLink.
        inviteLink(false);
    }

    @JavascriptInterface
    public void loadInviteCallback() {
        // Returns at once, because inviteLink shares only after its asynchronous request
        // completes.
        inviteLink(true);
    }

    @JavascriptInterface
    public void loadInviteUrl(String url) {
        ShareUtils.shareInviteUrl(url);
    }


    @JavascriptInterface
    public String loadGoogleId() {
        // The cached ad id is used when it is non-empty. A null or empty cache falls through to
        // fetchAdId with the current context.
        String adId = DeviceIdUtil.getCachedAdId();
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        }
        return DeviceIdUtil.fetchAdId(FastSDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public String loadHello(String key) {
        // Returns SdkManager's basic parameter for the key as it stands.
        return SdkManager.getInstance().getBasicParam(key);
    }

    @JavascriptInterface
    public String loadBaseDomain() {
        return SdkManager.getInstance().getServerUrl();
    }

    @JavascriptInterface
    public String loadBaseNovelFunDomain() {
        // A static config field read directly, not taken from the stored init data.
        return SdkConfig.Params.novelDomainName;
    }

    @JavascriptInterface
    public void loadInDependence(String url) {
        SdkManager.getInstance().loadInDependence(url);
    }

    /**
     * 缓存的本地已经计算金币
     */
    @JavascriptInterface
    public String loadCacheMoney() {
        // An empty export returns "" and leaves the load time alone. Only a non-empty export
        // stamps JsonLogDao with the current time, so that time marks when data was last handed to
        // the page.
        String money = DataManager.exportData();
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        JsonLogDao.updateLoadTime(System.currentTimeMillis());
        return money;
    }


    @JavascriptInterface
    public String loadUid() {
        // Null or empty uid both become "", so the page never receives null.
        String uid = PreferenceManager.getUid();
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }


    @JavascriptInterface
    public void loadFullWindow() {
        // Both steps run on every call in this order, the service action first and the overlay
        // permission request second, even when the permission is already granted. The page can
        // check the result with handFullWindow.
        FastSdkService.loadFullWindow(FastSDk.getInstance().loadContext());
        FullWindowManager.requestOverlayPermission(FastSDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public boolean handFullWindow() {
        return FullWindowManager.canShowWindow(FastSDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public void loadStatistics() {
        // Same pattern as loadFullWindow: the service action runs, then the usage access settings
        // open unconditionally. handStatistics reports the outcome.
        FastSdkService.loadStatistics(FastSDk.getInstance().loadContext());
        StatisticsHelper.openUsageAccessSettings(FastSDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public boolean handStatistics() {
        return StatisticsHelper.hasUsageAccess(FastSDk.getInstance().loadContext());
    }


    @JavascriptInterface
    public void openTpj() {
        // Needs a foreground activity; with none tracked, the call does nothing and reports
        // nothing to the page.
        Activity currentActivity = ActivityTracker.InstanceHolder.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            String uId = PreferenceManager.getUid();
            TapjoyManager.Holder.getInstance().openOfferwall(currentActivity, uId,false);
        }
    }

    @JavascriptInterface
    public void openAdj() {
        String key = SdkConfig.getAdjoeKey();
        // A missing key shows a fixed toast text and opens nothing. Otherwise the wall opens, and
        // a toast appears only on failure, showing the callback's message.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(FastSDk.getInstance().loadContext(), "init-not-adj-key");
        } else {
            AdjoeWallManager.open(FastSDk.getInstance().loadContext(), new AdjoeWallManager.OpenCallback() {
                @Override
                public void onOpenResult(boolean success, String message) {
                    if (!success) {
                        ToastUtils.show(FastSDk.getInstance().loadContext(), message);
                    }
                }
            });
        }
    }


    @JavascriptInterface
    @Keep
    public void openBitLabs() {
        WallManager.openBitLabs(FastSDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public void openOks() {
        // Success shows nothing. CODE_NOT_INITIALIZED shows a fixed retry toast and resets
        // WallIntentHolder with a null second argument. Any other failure shows the returned data
        // string as the toast.
        WallIntentHolder.openOks(FastSDk.getInstance().loadContext(), new WallIntentHolder.Callback() {
            @Override
            public void onResult(boolean success, int code, String data) {
                if (!success) {
                    if (code != WallIntentHolder.CODE_NOT_INITIALIZED) {
                        ToastUtils.show(FastSDk.getInstance().loadContext(), data);
                    } else {
                        ToastUtils.show(FastSDk.getInstance().loadContext(), "Try again later");
                        WallIntentHolder.reset(FastSDk.getInstance().loadContext(), null);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openOkGS() {
        // Same result handling as openOks, through openOkGS.
        WallIntentHolder.openOkGS(FastSDk.getInstance().loadContext(), new WallIntentHolder.Callback() {
            @Override
            public void onResult(boolean success, int code, String data) {
                if (!success) {
                    if (code != WallIntentHolder.CODE_NOT_INITIALIZED) {
                        ToastUtils.show(FastSDk.getInstance().loadContext(), data);
                    } else {
                        ToastUtils.show(FastSDk.getInstance().loadContext(), "Try again later");
                        WallIntentHolder.reset(FastSDk.getInstance().loadContext(), null);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openIS() {
        // Without a tracked current activity the wall is not opened and nothing is reported.
        Activity currentActivity = ActivityTracker.InstanceHolder.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            WallManager.WallInstanceHolder.getInstance().openWall(currentActivity);
        }
    }

    @JavascriptInterface
    public void openStartFull() {
        try {
            // Waits three seconds before the service call, blocking the bridge call for that time.
            // An interrupt is only printed, and the service call still runs.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        FastSdkService.openStartFull(FastSDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public void openMoneyFull(String offerId, String tid) {
        try {
            // Same three-second wait as openStartFull before the window is shown with offerId and
            // tid.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        FastSdkService.showMoneyWindow(FastSDk.getInstance().loadContext(), offerId, tid);
    }

    @JavascriptInterface
    public boolean shareFacebook(String channel, String url) {
        // Only the url is checked; the channel is passed on even when empty, unlike
        // shareFacebookForAct.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return ShareUtils.shareFacebook(channel, url);
    }

    /**
     * 分享facebook
     */
    @JavascriptInterface
    public boolean shareFacebookForAct(String channel, String url) {
        // Returns true once both arguments are non-empty and the activity start has been issued.
        // The result reflects only these checks, not whether sharing succeeded.
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        FastShareActivity.start(FastSDk.getInstance().loadContext(), channel, url);
        return true;
    }

    /**
     * 使用 Chrome 浏览器打开链接
     */
    @JavascriptInterface
    public boolean loadOpenGoogleChrome(String url) {
        // A null context returns false before any lookup.
        Context context = FastSDk.getInstance().loadContext();
        if (context == null) {
            return false;
        }
        String packageName = "com.android.chrome";
        boolean flag = false;
        // The launch is tried only if that package is installed. Any exception from parsing or
        // starting, such as a null url, is caught and leaves flag false.
        if (AppUtils.isAppInstalled(context, packageName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                // setPackage limits the view intent to that one package, so no other app or
                // chooser is offered.
                intent.setPackage(packageName);
                context.startActivity(intent);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    @JavascriptInterface
    public void logd(String msg) {
        // Page messages go to ActivityLog under the fixed tag "js-".
        ActivityLog.log("js-", msg);
    }

    @JavascriptInterface
    public void loadAppDebugLogSaveFile() {
        FastSDk.getInstance().loadAppDebugLogSaveFile();
    }

    /**
     * 语言
     */
    @JavascriptInterface
    public String loadLanguageCode() {
        return SdkUtils.getLanguage();
    }


    /**
     * 打开系统浏览器 返回是否打开成功
     */
    @JavascriptInterface
    public boolean loadAppOpenSystemBrowser(String url) {
        return AppUtils.openSystemBrowser(FastSDk.getInstance().loadContext(), url);
    }

    /**
     * 打开 googleChrome浏览器 比较优先， 如果没有，再用其他的
     */
    @JavascriptInterface
    public boolean loadSystemBrowserForGoogle(String url) {
        Context context = FastSDk.getInstance().loadContext();
        if (context == null) {
            return false;
        }
        // Tries the named browser package first and falls back to AppUtils.openSystemBrowser. A
        // missing package, a launch exception or a null url all make the first step return false.
        if (loadOpenGoogleChrome(url)) {
            return true;
        }
        return loadAppOpenSystemBrowser(url);
    }

    @JavascriptInterface
    public String loadCachePackage() {
        List<String> list = AppListDao.getPackages();
        // Serializes the stored package names as a JSON array string, for example ["a.b","c.d"];
        // an empty list gives "[]".
        JSONArray jsonArray = new JSONArray();
        for (String s : list) {
            jsonArray.put(s);
        }
        return jsonArray.toString();
    }

    @JavascriptInterface
    public boolean loadTaskIsFirstDay(String offerId, String tid) {
        // Every fallback answers true: an empty offerId or tid, a missing uid, or an exception
        // thrown by isFirstDay, which leaves the initial value in place.
        boolean isFirst = true;
        try {
            if (TextUtils.isEmpty(offerId) || TextUtils.isEmpty(tid)) {
                return true;
            }
            String uid = PreferenceManager.getUid();
            if (TextUtils.isEmpty(uid)) {
                return true;
            }
            isFirst = OfferTimeManager.Holder.getInstance().isFirstDay(uid, offerId, tid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FastLogger.logVerbose("h5-本地计时是否第一天状态：" + isFirst);
        return isFirst;
    }


    /**
     * 返回数据是否提交 h5 成功
     */
    @JavascriptInterface
    public boolean buriedPointAf(String params) {
        // Expects a JSON object with an eName key, which becomes the event name. eName is removed
        // and every other key is copied as a string, so {"eName":"tap","pos":3} sends event "tap"
        // with {"pos":"3"}. Returns false for empty input, invalid JSON, a missing eName or any
        // exception, and true once EventManager.event returns.
        try {
            if (TextUtils.isEmpty(params)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has("eName")) {
                return false;
            }
            String eName = jsonObject.getString("eName");
            ArrayMap<String, String> map = new ArrayMap<>();
            jsonObject.remove("eName");
            // This length check only skips building the iterator when eName was the only key.
            if (jsonObject.length() > 0) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, jsonObject.optString(key));
                }
            }
            EventManager.event(eName, map);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public String loadTgwJsUrl() {
        // Returns "" when init data or its pubApp is missing. Otherwise it returns the stored
        // field as is, which may itself be null.
        FastInitData data = PreferenceManager.getInitData();
        String url = "";
        if (data != null && data.pubApp != null) {
            url = data.pubApp.tgwJsUrl;
        }
        return url;
    }

    @JavascriptInterface
    public String loadHelloData() {
        // Starts from the speed monitor's JSON and adds h5v, the version taken from the loaded
        // page URL.
        JSONObject json = NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().buildJson(FastSDk.getInstance().loadContext());
        try {
            String h5Link = this.jsCallback.getLoadUrl();
            String h5Version = "";
            if (!TextUtils.isEmpty(h5Link)) {
                try {
                    // Takes the text after the first "v=" and cuts it at "#", so
                    // ".../index.html?v=12#/home" gives "12#/home" and then "12". The match also
                    // hits "v=" inside longer names such as "dev=". A URL with no "v=" has no
                    // index 1; the exception is logged and h5v stays "".
                    h5Version = h5Link.split("v=")[1];
                    h5Version = h5Version.split("#")[0];
                } catch (Exception e) {
                    FastLogger.logVerboseWithError("base 链接不对 = " + h5Link, e);
                }
            }
            json.put("h5v", h5Version);
        } catch (Exception e) {
            // Catches a failing json.put; the monitor's JSON is still returned, just without h5v.
            e.printStackTrace();
        }
        return json.toString();
    }

    @JavascriptInterface
    @Keep
    public boolean enableBitLabs() {
        FastInitData data = PreferenceManager.getInitData();
        return BitLabsConfig.isEnabled(data);
    }

    @JavascriptInterface
    @Keep
    public boolean loadCanNotification() {
        boolean can = false;
        // From API 33 (TIRAMISU) the answer is the POST_NOTIFICATIONS runtime permission state.
        // Older versions, which lack that permission, ask LoginStateManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            can = ContextCompat.checkSelfPermission(FastSDk.getInstance().loadContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            can = LoginStateManager.LoginStateHolder.getInstance().isNotificationEnabled(FastSDk.getInstance().loadContext());
        }
        return can;
    }

    @JavascriptInterface
    public String loadEnableTGW() {
        FastInitData data = PreferenceManager.getInitData();
        // Defaults to "0" when init data or pubApp is missing; otherwise returns the stored
        // enableTGW value unchanged.
        String enabled = "0";
        if (data != null && data.pubApp != null) {
            enabled = data.pubApp.enableTGW;
        }
        return enabled;
    }

    /**
     * step 当前第几步
     */
    @JavascriptInterface
    public String loadProgressForStep(String offerId, String tid, String stepText) {
        // Returns "0" when stepText or offerId is empty, when there is no uid, or when stepText is
        // not a number, since the NumberFormatException is caught. tid is not checked and may
        // reach getProgress empty. A result such as 40 is returned as "40".
        String percent = "0";
        try {
            if (TextUtils.isEmpty(stepText) || TextUtils.isEmpty(offerId)) {
                return percent;
            }
            int step = Integer.parseInt(stepText);
            String uid = PreferenceManager.getUid();
            if (TextUtils.isEmpty(uid)) {
                return percent;
            }
            percent = OfferTimeManager.Holder.getInstance().getProgress(uid, offerId, tid, step) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        FastLogger.logVerbose("h5-获取百分比：" + percent + ",offerId:" + offerId + ",tid:" + tid + ",step:" + stepText);
        return percent;
    }

    @JavascriptInterface
    public boolean startSystemTime(String json) {
        FastLogger.logVerbose("H5-startSystemTime:" + json);
        try {
            // Empty input returns false before parsing, while invalid JSON reaches the catch below
            // and also returns false.
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(json);
            FastLogger.logVerbose("jsonObject:" + jsonObject);
            // Key names differ from the local names: offerIds feeds offerId and avatar feeds icon.
            // firstTime defaults to -1 and cacheRestore to false when absent.
            String offerId = jsonObject.optString("offerIds", "");
            String appId = jsonObject.optString("appId", "");
            String tId = jsonObject.optString("tid", "");
            String icon = jsonObject.optString("avatar", "");
            JSONArray steps = jsonObject.optJSONArray("steps");
            long firstTime = jsonObject.optLong("firstTime", -1L);
            boolean cacheRestore = jsonObject.optBoolean("cacheRestore", false);
            ArrayList<FastTimeData.TimeDays> days = new ArrayList<>();
            // The steps array is re-serialized and parsed into days. A missing array leaves days
            // empty, which makes the check below return false.
            if (steps != null) {
                FastTimeDao.parseTaskDays(steps.toString(), days);
            }
            // appId, offerId and tid must be non-empty and at least one day must have been parsed.
            // icon may stay empty.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(offerId) || TextUtils.isEmpty(tId) || days.isEmpty()) {
                return false;
            }
            FastSdkService.startSystemTime(FastSDk.getInstance().loadContext(), offerId, tId, icon, appId, days, firstTime, cacheRestore);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public boolean stopSystemTime(String offerId, String tid) {
        // Both ids are required; true means only that the stop request was passed to
        // FastSdkService.
        if (TextUtils.isEmpty(offerId)) {
            return false;
        }
        if (TextUtils.isEmpty(tid)) {
            return false;
        }
        FastSdkService.stopSystemTime(FastSDk.getInstance().loadContext(), offerId, tid);
        return true;
    }

    @JavascriptInterface
    public String loadTgWallSort() {
        FastInitData data = PreferenceManager.getInitData();
        // Defaults to "" when init data or pubApp is missing.
        String sort = "";
        if (data != null && data.pubApp != null) {
            sort = data.pubApp.tgwallSort;
        }
        return sort;
    }

    @JavascriptInterface
    public String loadTapJoyWallName() {
        FastInitData data = PreferenceManager.getInitData();
        // Unlike the other config getters, this defaults to null rather than "" when init data is
        // missing.
        String name = null;
        if (data != null && data.pubApp != null) {
            name = data.pubApp.tapjoyName;
        }
        return name;
    }

    @JavascriptInterface
    public String loadTapJoyKey() {
        FastInitData data = PreferenceManager.getInitData();
        // Also defaults to null when init data or pubApp is missing.
        String key = null;
        if (data != null && data.pubApp != null) {
            key = data.pubApp.tapjoyKey;
        }
        return key;
    }

    @JavascriptInterface
    public String loadAdJoeKey() {
        // Comes from SdkConfig, the same source openAdj checks, rather than from pubApp as in
        // loadConfigJson.
        return SdkConfig.getAdjoeKey();
    }

    @JavascriptInterface
    public String loadConfigJson() {
        // Produces {"tj":{"k":...,"pid":...},"aj":{"k":...}} from pubApp, or "" when init data is
        // missing. org.json's put with a null value removes the key, so null fields simply do not
        // appear.
        FastInitData data = PreferenceManager.getInitData();
        String json = "";
        if (data != null && data.pubApp != null) {
            JSONObject obj = new JSONObject();
            JSONObject tjJson = new JSONObject();
            JSONObject adjJson = new JSONObject();
            try {
                tjJson.put("k", data.pubApp.tapjoyKey);
                tjJson.put("pid", data.pubApp.tapjoyName);
                obj.put("tj", tjJson);
                adjJson.put("k", data.pubApp.adjoeKey);
                obj.put("aj", adjJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json = obj.toString();
        }
        return json;
    }

    @JavascriptInterface
    public void saveCacheMoney() {
        // All arguments are fixed string literals; nothing from the page is used.
        DataManager.addMoneyDouble( "000", "100","200", "0","0", "0","1.2", "-1","2", "1");
    }

    @JavascriptInterface
    public boolean callBanUser(String code, String rid, String ename, String msg, String m) {
        FastLogger.logVerbose("callBanUser-code:" + code + ",msg:" + msg + ",ename:" + ename + ",rid:" + rid + ",m:" + m);
        // Only null is rejected here, so empty rid, ename and msg pass. An empty m makes mode 0.
        // code must parse to a positive int: "3" is handled and returns true, "0" or "-1" return
        // false, and "abc" or a non-numeric m are caught and return false.
        if (rid == null || ename == null || msg == null || m == null) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        try {
            int codeInt = Integer.parseInt(code);
            if (codeInt > 0) {
                int mode = 0;
                if (!TextUtils.isEmpty(m)) {
                    mode = Integer.parseInt(m);
                }
                FastReturnData data = new FastReturnData();
                data.msg = msg;
                data.rid = rid;
                data.ename = ename;
                data.m = mode;
                SdkManager.getInstance().handleReturnData(data);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public void callShowMoneyWindow(String text) {
        // The page supplies only the text; the image URL is a fixed literal.
        FastSdkService.showMoneyWindow(FastSDk.getInstance().loadContext(), text, "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=847549407,3222929621&fm=26&gp=0.jpg");
    }


    @JavascriptInterface
    public void stopTheApp() {
        // Passes straight to FastSDk.onQuitApp.
        FastSDk.getInstance().onQuitApp();
    }


    @JavascriptInterface
    public void restartTheApp() {
        // Always restarts directly and never consults restartAppListener, unlike reloadPage.
        SdkManager.getInstance().restartApp();
    }

    @JavascriptInterface
    @Keep
    public void reloadPage() {
        // Passes restartOrRelease to SdkManager.runTask instead of calling it on the bridge call
        // itself.
        SdkManager.getInstance().runTask(() -> restartOrRelease());
    }


    @JavascriptInterface
    public void logout() {
        SdkManager.getInstance().logOutUser();
    }

    @JavascriptInterface
    public boolean callToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        ToastUtils.show(FastSDk.getInstance().loadContext(), msg);
        return true;
    }

    @JavascriptInterface
    public Boolean refreshingInit() {
        // Calls refreshInit with a null argument and returns its result.
        return SdkManager.getInstance().refreshInit(null);
    }

    /**
     * 有重启监听时交给监听处理，否则直接重启
     */
    private static void restartOrRelease() {
        // A registered listener takes over completely, and restartApp is not called in that case.
        if (SdkManager.getInstance().restartAppListener != null) {
            SdkManager.getInstance().restartAppListener.onRestart();
        } else {
            SdkManager.getInstance().restartApp();
        }
    }

    /**
     * Static entry for native callers. It calls restartOrRelease directly on the caller's thread,
     * without the runTask hand-off that reloadPage uses.
     */
    public static void reloadPageNow() {
        restartOrRelease();
    }
}
