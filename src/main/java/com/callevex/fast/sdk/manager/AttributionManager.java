/*
 * Registers itself with AppsFlyer as the conversion listener, saves each conversion result as
 * JSON, and forwards every AppsFlyer callback to the app's listener on FastSDk when one is set.
 * Invite links come from the OneLink template in the server's init data, with the user's uid added
 * as puid. The puid from a first launch is kept under PUID_KEY, which getPuid and setPuid share.
 */
package com.callevex.fast.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.listener.FastCallLinkAdjListener;
import com.callevex.fast.sdk.utils.PrefStore;

import java.util.Map;

import org.json.JSONObject;

/**
 * Attribution on AppsFlyer. Invite links (OneLink template afTempId) carry the inviter's uid as
 * "puid"; the install's conversion data brings it back, and it waits under PUID_KEY until the
 * time module sends it (gx/upu/v1). The conversion data itself is kept for the pages and, through
 * the app's link listener, for the first login (msC2S).
 */
public class AttributionManager implements AppsFlyerConversionListener {
    /**
     * The same parameter name is written into generated links and read back from the conversion
     * data.
     */
    public static final String PUID = "puid";
    public static final String PUID_KEY = "attribution_puid";

    /**
     * Lazy holder: the instance is created when getInstance first touches Holder, and the JVM's
     * class initialization makes that thread-safe.
     */
    public static class Holder {
        public static final AttributionManager instance = new AttributionManager();
    }

    public static AttributionManager getInstance() {
        return Holder.instance;
    }

    /**
     * SdkManager.refreshInit calls this once, with the server's key. init must register the key
     * and this listener before start begins the session, or the conversion callbacks would not
     * reach this object.
     */
    public void init(Application application, String key, boolean test) {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.setDebugLog(test);
        appsFlyer.init(key, this, application);
        appsFlyer.start(application);
    }

    public String getPuid() {
        return PrefStore.getString(PUID_KEY);
    }

    public void setPuid(String puid) {
        PrefStore.putString(PUID_KEY, puid);
    }

    /**
     * An invite link of the user, with the extra parameters given.
     */
    public void loadAfLinks(Context context, String uid, String name, Map<String, String> params, SdkCallbackApi.ResultCallback callback) {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        // Without init data or a template id, the callback gets false and "init-not-af-temp-id",
        // and no link is built.
        if (pubApp == null || TextUtils.isEmpty(pubApp.afTempId)) {
            callback.onResult(false, "init-not-af-temp-id");
            return;
        }
        // The template is set on the shared AppsFlyer instance before generateInviteUrl, so the
        // new link uses it.
        AppsFlyerLib.getInstance().setAppInviteOneLink(pubApp.afTempId);
        LinkGenerator link = ShareInviteHelper.generateInviteUrl(context).setReferrerName(name).addParameter(PUID, uid);
        if (params != null) {
            link.addParameters(params);
        }
        // The link string is built and handed to the callback synchronously, on the caller's
        // thread.
        callback.onResult(true, link.generateLink());
    }

    public void loadInviteLink(Context context, String uid, String name, SdkCallbackApi.ResultCallback callback) {
        loadAfLinks(context, uid, name, null, callback);
    }

    /**
     * The install's conversion data as JSON, for a page.
     */
    public void loadConversionData(Context context, String uid, String name, SdkCallbackApi.ResultCallback callback) {
        String data = PreferenceManager.getAfManagerString();
        // Null or empty stored data gives false, with that same value as data.
        callback.onResult(!TextUtils.isEmpty(data), data);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> data) {
        // The whole map is serialized and saved, replacing the result of any earlier callback.
        String json = new JSONObject(data).toString();
        PreferenceManager.setAfManagerString(json);
        // The value must be the Boolean TRUE, so a String "true" does not match. Later launches
        // leave the stored puid as it is.
        if (Boolean.TRUE.equals(data.get("is_first_launch")) && data.get(PUID) != null) {
            setPuid(String.valueOf(data.get(PUID)));
        }
        FastCallLinkAdjListener linkListener = FastSDk.getInstance().mKashgoCallLinkAdjListener;
        // The listener can rewrite the JSON before it is stored; with no listener the raw JSON is
        // stored.
        PreferenceManager.setAdjustString(linkListener == null ? json : linkListener.loadDeepLink(json));
        AppsFlyerConversionListener listener = FastSDk.getInstance().mAppsFlyerConversionListener;
        if (listener != null) {
            listener.onConversionDataSuccess(data);
        }
    }

    @Override
    public void onConversionDataFail(String error) {
        // Failures are only forwarded; nothing is stored.
        AppsFlyerConversionListener listener = FastSDk.getInstance().mAppsFlyerConversionListener;
        if (listener != null) {
            listener.onConversionDataFail(error);
        }
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> data) {
        AppsFlyerConversionListener listener = FastSDk.getInstance().mAppsFlyerConversionListener;
        if (listener != null) {
            listener.onAppOpenAttribution(data);
        }
    }

    @Override
    public void onAttributionFailure(String error) {
        AppsFlyerConversionListener listener = FastSDk.getInstance().mAppsFlyerConversionListener;
        if (listener != null) {
            listener.onAttributionFailure(error);
        }
    }
}
