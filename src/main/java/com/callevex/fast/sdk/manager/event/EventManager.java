/*
 * Two separate paths carry an SDK event: event() records it locally and tells the app, while
 * eventHttp() posts it to the SDK's own server. Neither calls the other, so a caller that wants
 * both must call both.
 */
package com.callevex.fast.sdk.manager.event;

import com.appsflyer.AppsFlyerLib;
import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.listener.FastAdjustEventNameListener;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.utils.FastLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's events: event() logs to AppsFlyer and hands the name to the app's Adjust listener,
 * eventHttp() sends the event to the server (ev/event/v1, param "event").
 */
public class EventManager {
    /**
     * These are event names for event() or eventHttp(); from here through
     * report_server_open_app_error each value spells its own field name.
     */
    public static final String af_start_act_end_notif_true = "af_start_act_end_notif_true";
    public static final String af_start_act_end_notif_false = "af_start_act_end_notif_false";
    public static final String af_login_fb_app = "af_login_fb_app";
    public static final String af_login_twitter = "af_login_twitter";
    public static final String af_login_telegram = "af_login_telegram";
    public static final String af_login_google_app = "af_login_google_app";
    public static final String af_login_success = "af_login_success";
    public static final String af_login_failed = "af_login_failed";
    public static final String af_no_statistics_competence = "af_no_statistics_competence";
    public static final String af_no_userunlocked = "af_no_userunlocked";
    public static final String af_open_offer_app = "af_open_offer_app";
    public static final String af_time_report = "af_time_report";
    public static final String af_time_report_first = "af_time_report_first";
    public static final String af_time_report_result = "af_time_report_result";
    public static final String af_time_report_first_result = "af_time_report_first_result";
    public static final String af_time_report_result_error = "af_time_report_result_error";
    public static final String af_time_report_first_result_error = "af_time_report_first_result_error";
    public static final String report_server_open_app_success = "report_server_open_app_success";
    public static final String report_server_open_app_error = "report_server_open_app_error";
    /**
     * These are key names rather than event names, and their values drop the _key suffix, e.g.
     * offer_step_key holds "offer_step".
     */
    public static final String offer_step_key = "offer_step";
    public static final String offer_result_key = "offer_result";

    /**
     * Shorthand with no values, so AppsFlyer gets a null value map.
     */
    public static void event(String name) {
        event(name, null);
    }

    public static void event(String name, Map<String, String> values) {
        FastLogger.logVerbose("event " + name + " " + values);
        // The values are copied into a HashMap<String, Object> because a Map<String, String> is
        // not a Map<String, Object> in Java generics; a null map stays null rather than becoming
        // empty.
        AppsFlyerLib.getInstance().logEvent(SdkManager.getInstance().getContext(), name,
                values == null ? null : new HashMap<String, Object>(values));
        // Read once into a local so that a change to the field between the null check and the call
        // cannot cause a NullPointerException.
        FastAdjustEventNameListener adjust = FastSDk.getInstance().kashgoAdjustEventNameListener;
        if (adjust != null) {
            adjust.call(name);
        }
    }

    public static void eventHttp(String name) {
        HttpRequest request = new HttpRequest();
        request.path = "ev/event/v1";
        // The request goes out with a null callback, and eventHttp returns nothing, so the caller
        // cannot learn the result.
        request.addParam("event", name).send(null);
    }
}
