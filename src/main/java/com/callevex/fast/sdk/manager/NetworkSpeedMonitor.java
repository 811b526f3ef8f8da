/*
 * A singleton implementation of SdkServices that holds a lazily created cached thread pool, a
 * request timeout, the app's callback and parameter providers, and the last traffic reading.
 * buildJson reads device, locale, network, battery and memory facts from system services on each
 * call, then applies the ParamsProvider entries on top. Speed readings and the executor lifecycle
 * share the instance's lock. reset and release undo what loadRealTimeInternetSpeed and getExecutor
 * set up.
 */
package com.callevex.fast.sdk.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.callevex.fast.sdk.utils.AppUtils;
import com.callevex.fast.sdk.utils.RequestParamKeys;
import com.callevex.fast.sdk.utils.listener.FastCallBackProvider;
import com.callevex.fast.sdk.utils.listener.ParamsProvider;
import com.callevex.fast.sdk.utils.listener.SdkServices;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's shared services: the background executor, the request timeout, the network speed
 * readings and the basic parameters every request and page gets.
 */
public class NetworkSpeedMonitor implements SdkServices {

    public static class SpeedMonitorHolder {
        public static final NetworkSpeedMonitor instance = new NetworkSpeedMonitor();

        public static NetworkSpeedMonitor getInstance() {
            return instance;
        }
    }

    /**
     * 15000 ms, that is 15 seconds.
     */
    public static final long DEFAULT_TIMEOUT = 15000L;

    public ExecutorService executor;
    /**
     * This field starts at DEFAULT_TIMEOUT and returns to it after reset().
     */
    public Long timeout = DEFAULT_TIMEOUT;
    public FastCallBackProvider callbackProvider;
    public ParamsProvider paramsProvider;
    /**
     * -1 means there is no earlier reading, so the next speed call returns 0.
     */
    public long lastRxBytes = -1;
    /**
     * The elapsedRealtime of the last reading, in milliseconds.
     */
    public long lastRxTime;

    /**
     * The active network's downstream bandwidth estimate in kbps; 0 without a network.
     */
    @Override
    public Double getNetworkSpeed() {
        // This uses SdkManager's stored context, so attachContext must have run first.
        ConnectivityManager manager = (ConnectivityManager) SdkManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        // A reported 10000 kbps is returned as 10000.0.
        return capabilities == null ? 0d : (double) capabilities.getLinkDownstreamBandwidthKbps();
    }

    /**
     * KB received per second since the previous call; 0 on the first call.
     */
    @Override
    public synchronized Double loadRealTimeInternetSpeed() {
        // The total can be negative (-1 where unsupported); it is clamped to 0.
        long bytes = Math.max(TrafficStats.getTotalRxBytes(), 0);
        long now = SystemClock.elapsedRealtime();
        // For example, 2,048,000 more bytes over 2000 ms gives 2048000 × 1000 / 1024 / 2000 = 1000
        // KB/s. The now <= lastRxTime check avoids dividing by zero when two calls fall in the
        // same millisecond.
        double speed = lastRxBytes < 0 || now <= lastRxTime ? 0d : (bytes - lastRxBytes) * 1000d / 1024d / (now - lastRxTime);
        // Saving this reading means the next call measures only from here.
        lastRxBytes = bytes;
        lastRxTime = now;
        return speed;
    }

    /**
     * The basic parameters under the names RequestParamKeys gives, plus those of the
     * ParamsProvider.
     */
    @Override
    public JSONObject buildJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            Locale locale = Locale.getDefault();
            String uid = PreferenceManager.getUid();
            json.put(RequestParamKeys.PLATFORM, "android");
            json.put(RequestParamKeys.TIMESTAMP, System.currentTimeMillis());
            // The timestamp and request id are new on every call, so no two results are equal.
            json.put(RequestParamKeys.REQUEST_ID, UUID.randomUUID().toString());
            // A null uid is sent as "".
            json.put(RequestParamKeys.UID, uid == null ? "" : uid);
            json.put(RequestParamKeys.DEVICE_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put(RequestParamKeys.LANG, locale.getLanguage());
            json.put(RequestParamKeys.LANG_NAME, locale.getDisplayLanguage());
            json.put(RequestParamKeys.LANG_COUNTRY, locale.getCountry());
            json.put(RequestParamKeys.TIME_ZONE, TimeZone.getDefault().getID());
            // The raw offset in milliseconds is divided by 3600000, truncating toward zero, so
            // UTC+5:30 gives 19800000 / 3600000 = 5. Daylight saving time is not included.
            json.put(RequestParamKeys.ZONE, TimeZone.getDefault().getRawOffset() / 3600000);
            json.put(RequestParamKeys.BUNDLE, context.getPackageName());
            json.put(RequestParamKeys.APP_VERSION, AppUtils.getVersionName(context, context.getPackageName()));
            json.put(RequestParamKeys.MAKE, Build.MANUFACTURER);
            json.put(RequestParamKeys.BRAND, Build.BRAND);
            json.put(RequestParamKeys.MODEL, Build.MODEL);
            json.put(RequestParamKeys.OS_VERSION, Build.VERSION.RELEASE);
            json.put(RequestParamKeys.BUILD, Build.VERSION.SDK_INT);
            json.put(RequestParamKeys.WIDTH, metrics.widthPixels);
            json.put(RequestParamKeys.HEIGHT, metrics.heightPixels);
            // A screen whose smallest width is at least 600dp counts as a tablet.
            json.put(RequestParamKeys.DEVICE_TYPE, context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone");
            // This is 1 when USB debugging is on, and 0 when the setting is absent.
            json.put(RequestParamKeys.DEBUG, Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0));
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                json.put(RequestParamKeys.MCC_MNC, telephony.getNetworkOperator());
                json.put(RequestParamKeys.CARRIER, telephony.getNetworkOperatorName());
            }
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities network = connectivity == null ? null : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            // Wi-Fi is tested before cellular, so a network with both transports reports "wifi".
            // VPN is reported separately below.
            json.put(RequestParamKeys.CONNECTION_TYPE, network == null ? "none"
                    : network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
                    : network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular" : "other");
            json.put(RequestParamKeys.VPN, network != null && network.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0);
            // Registering a null receiver only returns the sticky battery intent; nothing stays
            // registered.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // For example, level 45 on scale 100 gives 45. A missing scale defaults to 100,
                // and a scale of 0 yields 0 instead of dividing by zero.
                json.put(RequestParamKeys.BATTERY, scale <= 0 ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale);
                // Any nonzero plugged source counts as charging.
                json.put(RequestParamKeys.BATTERY_CHARGING, battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 ? 1 : 0);
            }
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            json.put(RequestParamKeys.LOW_POWER, power != null && power.isPowerSaveMode() ? 1 : 0);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memory);
                // Total and available memory, both in bytes.
                json.put(RequestParamKeys.RAM, memory.totalMem);
                json.put(RequestParamKeys.FM, memory.availMem);
            }
            // The provider's entries are put last, so a key with the same name replaces the basic
            // value.
            if (paramsProvider != null && paramsProvider.getParams() != null) {
                for (Map.Entry<String, String> entry : paramsProvider.getParams().entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void setCallbackProvider(FastCallBackProvider callbackProvider) {
        this.callbackProvider = callbackProvider;
    }

    @Override
    public void setParamsProvider(ParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    @Override
    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    /**
     * Back to the default timeout and a fresh speed reading.
     */
    @Override
    public synchronized void reset() {
        // The executor and the providers are left as they are.
        timeout = DEFAULT_TIMEOUT;
        lastRxBytes = -1;
    }

    @Override
    public FastCallBackProvider getCallbackProvider() {
        return callbackProvider;
    }

    /**
     * Created on first use, and again after release().
     */
    @Override
    public synchronized ExecutorService getExecutor() {
        // Synchronized so that concurrent first calls share one pool.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    @Override
    public Long getTimeout() {
        return timeout;
    }

    /**
     * Stops the executor's tasks; the next getExecutor() starts a new one.
     */
    @Override
    public synchronized void release() {
        if (executor != null) {
            // shutdownNow interrupts running tasks and drops queued ones. Clearing the field lets
            // getExecutor create a new pool afterwards.
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public ParamsProvider getParamsProvider() {
        return paramsProvider;
    }
}
