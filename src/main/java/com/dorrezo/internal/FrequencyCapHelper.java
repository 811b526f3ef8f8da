package com.dorrezo.internal;

import android.text.TextUtils;

import java.util.TimeZone;

import org.json.JSONObject;

import text.KeyBuilder;

public class FrequencyCapHelper {
    /**
     * Calculate the current days number.
     */
    private static long currentDay() {
        // Adding the raw offset makes the day change at local standard-time midnight. Example:
        // 90000 local seconds gives day 1.
        long now = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
        return (now - now % 86400) / 86400;
    }

    public static void recordLoad(String adUnitId){
        CapInfo capInfo = loadCapInfo(adUnitId);
        capInfo.setLastLoadTime(System.currentTimeMillis());
        saveCapInfo(adUnitId, capInfo);
    }

    /**
     * Get the number of ad displays that day.
     */
    public static long getDayShowCount(String adUnitId){
        CapInfo capInfo = loadCapInfo(adUnitId);
        // A stored day of 0 or a past day resets the daily count to 0 and saves it, so reading
        // also rolls the day over.
        if (capInfo.getNowDay() == 0 || capInfo.getNowDay() != currentDay()) {
            capInfo.setNowDay(currentDay());
            capInfo.setNowDayShowNumber(0);
            saveCapInfo(adUnitId, capInfo);
        }
        return capInfo.getNowDayShowNumber();
    }

    /**
     * Load the frequency cap information of an ad.
     */
    private static CapInfo loadCapInfo(String adUnitId) {
        // Missing or empty JSON yields a default CapInfo. A malformed string is logged and also
        // returns the default.
        String json = SharedPrefsHolder.Singleton.getPreferences().getString(adUnitId + "CAP", null);

        CapInfo capInfo = new CapInfo();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                capInfo.setNowDay(jsonObject.optLong("NowDay", 0));
                capInfo.setNowDayShowNumber(jsonObject.optLong("NowDayShowNumber", 0));
                capInfo.setUnitFirstShowTime(jsonObject.optLong("UnitFirstShowTime", 0));
                capInfo.setUnitTimeShowNumber(jsonObject.optLong("UnitTimeShowNumber", 0));
                capInfo.setLastLoadTime(jsonObject.optLong("LastLoadTime", 0));
            } catch (Exception e) {
                HyperErrors.logError(e, LogMessage.build("\u02bb\u02bc\u02bd", " getCAPInfo error: "));
            }
        }
        return capInfo;
    }

    /**
     * Records an ad display for frequency cap statistics.
     *
     * @param staticConfig The configuration of the ad.
     */
    public static void recordShow(CapConfig staticConfig) {
        CapInfo capInfo = loadCapInfo(staticConfig.getKey());

        // The window resets only when both limits are nonzero, but the window count is incremented
        // either way.
        if (staticConfig.getMaxShowCount() != 0 && staticConfig.getIntervalHours() != 0) {
            long unitFirstShowTime = capInfo.getUnitFirstShowTime();
            final long diffunit = System.currentTimeMillis() - unitFirstShowTime;
            // Integer division truncates, so 59 minutes counts as 0 hours.
            final long unitHour = diffunit / (60 * 60 * 1000);
            if (unitHour >= staticConfig.getIntervalHours()) {
                capInfo.setUnitFirstShowTime(System.currentTimeMillis());
                capInfo.setUnitTimeShowNumber(0);
            }
        }
        capInfo.setUnitTimeShowNumber(capInfo.getUnitTimeShowNumber() + 1);


        if (capInfo.getNowDay() == 0 || capInfo.getNowDay() != currentDay()) {
            capInfo.setNowDay(currentDay());
            capInfo.setNowDayShowNumber(1);
        } else {
            capInfo.setNowDayShowNumber(capInfo.getNowDayShowNumber() + 1);
        }
        saveCapInfo(staticConfig.getKey(), capInfo);
    }

    /**
     * Determine whether the frequency cap has been reached.
     */
    public static boolean isCapReached(CapConfig config) {
        // Retrieve cap information from SharedPreferences
        CapInfo capInfo = loadCapInfo(config.getKey());

        if (config.getMaxShowCount() == 0 || config.getIntervalHours() == 0) {
            // If either max impression count or interval duration is 0, there is no pacing of ad showing
            return false;
        }

        // Retrieve first impression timestamp
        long firstImpressionTimestamp = capInfo.getUnitFirstShowTime();

        // If current time is within the capping interval
        long diffTimeMillis = System.currentTimeMillis() - firstImpressionTimestamp;
        // A stored time of 0 makes diffHours the hours since 1970, so a cleared window reads as
        // expired.
        long diffHours = diffTimeMillis / (60 * 60 * 1000);
        if (diffHours < config.getIntervalHours()) {
            if (capInfo.getUnitTimeShowNumber() >= config.getMaxShowCount()) {
                return true; // Cap is reached if number of impressions exceeds or equals the max count
            }
        } else { // If cap interval has passed, reset the count and timestamp
            // The first-show time is cleared to 0 rather than set to now, so recordShow opens the
            // new window at the next show.
            capInfo.setUnitFirstShowTime(0);
            capInfo.setUnitTimeShowNumber(0);
            saveCapInfo(config.getKey(), capInfo);
        }

        return false; // Cap is not reached
    }

    /**
     * Saves the cap information of an ad to SharedPreferences.
     * @param adUnitId The ad unit ID.
     * @param capInfo The cap information.
     */
    private static void saveCapInfo(String adUnitId, CapInfo capInfo) {
        SharedPrefsHolder.Singleton.getPreferences().edit()
                .putString(KeyBuilder.concat(adUnitId, "CAP"), capInfo.toString())
                .apply();
    }

    /**
     * Checks whether the last ad load happened less than the configured interval ago.
     */
    public static boolean isWithinInterval(CapConfig config) {
        CapInfo capInfo = loadCapInfo(config.getKey());
        if (config.getLoadIntervalSeconds() != 0) {
            long lastLoadTime = capInfo.getLastLoadTime();
            // A lastLoadTime of 0 lies far in the past, so a unit that never loaded returns false.
            // A zero interval disables the check.
            if (((System.currentTimeMillis() - lastLoadTime) / 1000) < config.getLoadIntervalSeconds()) {
                return true;
            }
        }
        return false;
    }
}
