/*
 * Declares string constants, each pairing a descriptive Java name with a short literal key.
 */
package com.callevex.fast.sdk.utils;

/**
 * Interface fields are implicitly public static final, so code reads them as RequestParamKeys.NAME
 * or by implementing the interface. Changing a literal changes the key every user writes, while
 * renaming a constant changes only the source.
 */
public interface RequestParamKeys {
    String MCC_MNC = "mccmnc";
    String FM = "fm";
    String BATTERY = "battery";

    /**
     * Battery-related keys.
     */
    String BATTERY_CHARGING = "btch";
    String LOW_POWER = "lowp";
    String BATTERY_TIME = "btime";
    String RAM = "ram";
    String ORGANIC = "organic";
    String VPN = "vpn";
    String WFP = "wfp";
    String HOOK = "hook";
    String DEBUG = "debug";
    String AF_ID = "afid";
    String AF_MS = "afms";
    String FB_ID = "fbid";
    String CHANNEL = "cnl";
    String H5_VERSION = "h5v";
    String PLATFORM = "plat";
    String REQUEST_ID = "reqid";
    String TIMESTAMP = "ts";
    String FILTER = "flt";
    String PLAY_INTEGRITY = "fit";
    /**
     * ZONE and TIME_ZONE have different literals ("zo" and "tz"), so they are two separate keys.
     */
    String ZONE = "zo";
    String TIME_ZONE = "tz";
    String SESSION = "session";
    String UID = "uid";
    String DEVICE_ID = "did";
    String DEVICE_TYPE = "dtype";
    String JAILBREAK = "jb";
    String LANG = "lang";
    String LANG_NAME = "langname";
    String LANG_COUNTRY = "lcountry";
    String BUNDLE = "bundle";
    String MAKE = "make";
    String BRAND = "brand";
    String MODEL = "model";
    String OS_VERSION = "osv";
    String BUILD = "build";
    String APP_VERSION = "appv";
    String WIDTH = "width";
    String HEIGHT = "height";
    String LOCAL_IP = "lip";
    String CONNECTION_TYPE = "contype";
    String CARRIER = "carrier";
}
