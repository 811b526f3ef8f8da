/*
 * Each call reads the init data from PreferenceManager again rather than keeping a copy here.
 * Every provider check goes through getPubApp and reads false when either the data or its pubApp
 * is missing. Params keeps the values the SDK was started with as volatile statics, so a write on
 * one thread is seen by the others.
 */
package com.callevex.fast.sdk;

import android.text.TextUtils;

import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkManager;

/**
 * What FastSDk is given (Params) and what the saved init data switches on. Without init data
 * every provider reads as disabled.
 */
public class SdkConfig {

    public static class Params {
        public static volatile String apiKey;
        public static volatile String novelDomainName;
        public static volatile int ipCheckDialogType;
        public static volatile String ipCheckDialogTitle;
        public static volatile String ipCheckDialogMessage;
        public static volatile int ipCheckDialogMode;
    }

    public static String getInitUrl() {
        // Appends "init/v1" as is and adds no slash; for example, an address ending ".../api/"
        // gives ".../api/init/v1".
        return SdkManager.getInstance().getServerUrl() + "init/v1";
    }

    public static FastInitData.PubApp getPubApp() {
        FastInitData data = PreferenceManager.getInitData();
        return data == null ? null : data.pubApp;
    }

    /**
     * Twitter, Telegram and TikTok count as on when their key is non-null and non-empty; Facebook
     * instead uses the fbState flag below.
     */
    public static boolean isTwitterEnabled() {
        FastInitData.PubApp pubApp = getPubApp();
        return pubApp != null && !TextUtils.isEmpty(pubApp.twitterClientId);
    }

    public static boolean isTelegramEnabled() {
        FastInitData.PubApp pubApp = getPubApp();
        return pubApp != null && !TextUtils.isEmpty(pubApp.telegramToken);
    }

    /**
     * fbState is the init data's one Facebook switch: "1" on, anything else off.
     */
    public static boolean isFacebookEnabled() {
        FastInitData.PubApp pubApp = getPubApp();
        return pubApp != null && "1".equals(pubApp.fbState);
    }

    public static boolean isTiktokEnabled() {
        FastInitData.PubApp pubApp = getPubApp();
        return pubApp != null && !TextUtils.isEmpty(pubApp.tiktokClientId);
    }

    public static String getThemeColor() {
        FastInitData.PubApp pubApp = getPubApp();
        // Falls back to "#FFF4F2" when there is no init data, and also when sdkColor is null or
        // empty.
        return pubApp == null || TextUtils.isEmpty(pubApp.sdkColor) ? "#FFF4F2" : pubApp.sdkColor;
    }

    public static String getAdjoeKey() {
        FastInitData.PubApp pubApp = getPubApp();
        return pubApp == null ? null : pubApp.adjoeKey;
    }
}
