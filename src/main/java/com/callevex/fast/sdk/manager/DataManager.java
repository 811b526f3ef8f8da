/*
 * Turns reward events into timestamped JSON records and stores them through JsonLogDao, whose
 * contents exportData returns as one JSON string. addMoneyDouble serialises its record and passes
 * the string to importData. importData parses it again inside a DbTask on the executor from
 * NetworkSpeedMonitor.SpeedMonitorHolder, saves it and then flushes the store. saveTimestamp
 * writes the current time through the same DAO.
 */
package com.callevex.fast.sdk.manager;

import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.dao.JsonLogDao;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    /**
     * Builds one reward record stamped with the current time and stores it (importData), where
     * exportData reads it.
     */
    public static final void addMoneyDouble(String userId, String gold, String mgold, String offerId, String tid,
                                            String stepId, String multiple, String firstReward, String offerNum, String cashCoupon) {
        try {
            JSONObject json = new JSONObject();
            json.put("time", System.currentTimeMillis());
            json.put("userId", userId);
            json.put("gold", gold);
            json.put("mgold", mgold);
            json.put("offerId", offerId);
            json.put("tid", tid);
            json.put("stepId", stepId);
            json.put("multiple", multiple);
            json.put("fistReward", firstReward);
            json.put("offerNum", offerNum);
            json.put("cashCoupon", cashCoupon);
            // Both return flags start as the string "0" on every new record.
            json.put("returnJs", "0");
            json.put("returnJsTime", "0");
            importData(json.toString());
        } catch (JSONException e) {
            // A JSON failure logs the message and drops the record, because importData is never
            // reached.
            e.printStackTrace();
            FastLogger.logErrorMessage("play-sdk-addMoneyDouble:" + e.getLocalizedMessage());
        }
    }

    public static void importData(final String data) {
        // The save is handed to this executor as a DbTask instead of being run inline in the
        // caller.
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(new DbTask() {
            @Override
            public void runTask() {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JsonLogDao.saveJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Flush runs even when parsing failed and nothing was saved.
                JsonLogDao.flush();
            }
        });
    }

    public static String exportData() {
        JSONObject object = JsonLogDao.loadJson();
        String data = object.toString();
        if (data == null) {
            data = "";
        }
        return data;
    }


    public static void saveTimestamp() {
        JsonLogDao.updateLoadTime(System.currentTimeMillis());
    }
}
