/*
 * Wraps PrefStore with named keys for device-wide settings and for the current user's record. That
 * record is stored as JSON under USER_INFO_KEY and read back through FastJsonUtils. getUid derives
 * the user id from it, and the per-user helpers prefix their key with that id, so a user record
 * must be saved before per-user values are written or read under the intended id. Several
 * accessors catch exceptions and fall back to false, 0 or null.
 */
package com.callevex.fast.sdk.manager;

import android.text.TextUtils;

import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.utils.FastJsonUtils;
import com.callevex.fast.sdk.utils.PrefStore;

import java.util.List;

import org.json.JSONObject;

public class PreferenceManager {
    /**
     * These constants are the stored preference keys; changing a value means data already written
     * under the old key is no longer found.
     */
    public static final String USER_INFO_KEY = "user_info_key";
    public static final String INIT_DATA_KEY = "init_data";
    public static final String GAID_KEY = "gaid";
    public static final String GAID_SD_KEY = "gaid_SD";
    public static final String FCM_TOKEN_KEY = "fcm_token";
    public static final String GUIDE_PAGES_KEY = "guidePages";
    public static final String NOTIFICATION_CHANNEL_ID_KEY = "notificationchannelid";
    public static final String LOGIN_OPERATION_SDAID_KEY = "LOGIN_OPERATION_SDAID";
    public static final String SETTING_GAID_NEW_KEY = "SETTING_GAID_NEW";
    public static final String AF_MANAGER_STRING_KEY = "AfManager_string";
    public static final String ADJUST_STRING_KEY = "Adjust_string";
    public static final String FIRST_LOGIN_KEY = "whetherToLogInToTheDeviceForTheFirstTime";


    public static String getSpString(String key) {
        return PrefStore.getString(key);
    }

    /**
     * Reads the first-login flag under its long descriptive key, the same key
     * setFirstLoginOnDevice writes.
     */
    public static boolean isFirstLoginOnDevice() {
        return PrefStore.getBoolean(FIRST_LOGIN_KEY);
    }

    public static void setFirstLoginOnDevice(boolean flag) {
        PrefStore.putBoolean(FIRST_LOGIN_KEY, flag);
    }

    /**
     * Returns PrefStore's Boolean result as is.
     */
    public static Boolean putStringPair(String key, String value) {
        return PrefStore.putString(key, value);
    }

    public static JSONObject getSpJson() {
        return PrefStore.getAllAsJson();
    }

    public static List<String> getSpKeys() {
        return PrefStore.getAllKeys();
    }

    /**
     * Stores the init data as JSON, which getInitData and getFirstOks read back.
     */
    public static void saveInitData(FastInitData data) {
        String json = FastJsonUtils.toJson(data);
        PrefStore.putString(INIT_DATA_KEY, json);
    }

    public static boolean saveTimeForUser(String key) {
        long time = System.currentTimeMillis();
        // The key is the uid followed by the caller's key, e.g. uid "42" and key "_open" give
        // "42_open"; with no user, string concatenation of null yields "null_open".
        key = getUid() + key;
        return PrefStore.putLong(key, time);
    }

    public static boolean saveNotificationChannelId(long channelId) {
        try {
            return PrefStore.putLong(NOTIFICATION_CHANNEL_ID_KEY, channelId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static long getNotificationChannelId() {
        try {
            return PrefStore.getLong(NOTIFICATION_CHANNEL_ID_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure is reported as channel id 0.
            return 0;
        }
    }

    public static void setLoginOperationSdaid() {
        PrefStore.putBoolean(LOGIN_OPERATION_SDAID_KEY, true);
    }

    /**
     * Reports the flag set by setLoginOperationSdaid, and a read failure counts as not set.
     */
    public static boolean isLoginOperationSent() {
        try {
            return PrefStore.getBoolean(LOGIN_OPERATION_SDAID_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setSettingGaid(String key) {
        PrefStore.putString(SETTING_GAID_NEW_KEY, key);
    }

    public static String getSettingGaid() {
        return PrefStore.getString(SETTING_GAID_NEW_KEY);
    }

    public static void setAfManagerString(String val) {
        PrefStore.putString(AF_MANAGER_STRING_KEY, val);
    }

    public static String getAfManagerString() {
        return PrefStore.getString(AF_MANAGER_STRING_KEY);
    }

    public static void setAdjustString(String val) {
        PrefStore.putString(ADJUST_STRING_KEY, val);
    }

    public static String getAdjustString() {
        return PrefStore.getString(ADJUST_STRING_KEY);
    }

    /**
     * Discards the success result of saveUserInfoChecked.
     */
    public static void saveUserInfo(FastSdkUserInfoData fastSdkUserInfoData) {
        saveUserInfoChecked(fastSdkUserInfoData);
    }

    /**
     * Null input returns false without writing, and serialisation or store errors also return
     * false.
     */
    public static boolean saveUserInfoChecked(FastSdkUserInfoData fastSdkUserInfoData) {
        if (fastSdkUserInfoData == null) {
            return false;
        }
        try {
            String json = FastJsonUtils.toJson(fastSdkUserInfoData);
            return PrefStore.putString(USER_INFO_KEY, json).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getUid() {
        FastSdkUserInfoData data = getUserInfo();
        // An empty uid is reported as null, the same as a missing record.
        return data == null || TextUtils.isEmpty(data.getUid()) ? null : data.getUid();
    }

    public static FastInitData getInitData() {
        FastInitData initData = null;
        String json = PrefStore.getString(INIT_DATA_KEY);
        // Missing or empty JSON leaves the result null without parsing.
        if (!TextUtils.isEmpty(json)) {
            initData = FastJsonUtils.parseInitData(json);
        }
        return initData;
    }


    public static FastSdkUserInfoData getUserInfo() {
        try {
            String json = PrefStore.getString(USER_INFO_KEY);
            FastSdkUserInfoData userInfo = null;
            if (!TextUtils.isEmpty(json)) {
                userInfo = FastJsonUtils.parseUserInfo(json);
                // A record without a uid counts as no user; if parsing returns null, this call
                // throws and the catch returns null.
                if (TextUtils.isEmpty(userInfo.getUid())) {
                    return null;
                }
                return userInfo;
            } else {
                return userInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveFcmToken(String token) {
        try {
            // Empty or null tokens are rejected without touching the stored token.
            return TextUtils.isEmpty(token) ? false : PrefStore.putString(FCM_TOKEN_KEY, token);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setUserFlag(String key, boolean value) {
        // Builds the same uid-prefixed key as saveTimeForUser, so hasUserFlag reads what this
        // writes for the same user.
        key = getUid() + key;
        PrefStore.putBoolean(key, value);
    }

    public static String getFcmToken() {
        try {
            return PrefStore.getString(FCM_TOKEN_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getGaid() {
        return PrefStore.getString(GAID_KEY);
    }

    public static void setGaid(String value) {
        PrefStore.putString(GAID_KEY, value);
    }

    public static String getGaidSd() {
        return PrefStore.getString(GAID_SD_KEY);
    }

    public static void setGaidSd(String sd) {
        PrefStore.putString(GAID_SD_KEY, sd);
    }

    public static boolean hasUserFlag(String key) {
        key = getUid() + key;
        return PrefStore.getBoolean(key);
    }

    public static long getUserLongValue(String key) {
        key = getUid() + key;
        // Reads the value saveTimeForUser stored under the same key for the current user.
        return PrefStore.getLong(key);
    }

    public static boolean isGuidePagesShown() {
        return PrefStore.getBoolean(GUIDE_PAGES_KEY);
    }

    public static boolean setGuidePagesShown() {
        return PrefStore.putBoolean(GUIDE_PAGES_KEY, true);
    }

    public static int getFirstOks() {
        FastInitData initData = getInitData();
        // Without stored init data this reports 0.
        return initData == null ? 0 : initData.firstOks;
    }

    public static void clearUserInfo() {
        try {
            // Clearing writes an empty string, which getUserInfo treats as no user, so getUid then
            // returns null.
            PrefStore.putString(USER_INFO_KEY, "").booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
