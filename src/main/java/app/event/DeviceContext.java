/*
 * Snapshots device facts once, at construction, and writes them as a flat JSON object with
 * snake_case keys. Values come from Android Build constants, the Java runtime, StatFs queries on
 * the data directory and external storage, the default time zone and locale, and several fields
 * copied from the config object. toJson skips every null field. It writes name without a null
 * check, but a null value still leaves that key out.
 */
package app.event;

import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import io.adjoe.sdk.g0_2;
import io.adjoe.sdk.j1_2;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device context data
 * Captures hardware and OS information about the device
 */
public final class DeviceContext implements JsonSerializable {
    public final String name;
    public final String family;
    public final String model;
    public final String modelId;
    public final String arch;
    public final Double batteryLevel;
    public final String manufacturer;
    public final String deviceType;
    public final String screenResolution;
    public final Integer screenWidthPixels;
    public final Integer screenHeightPixels;
    public final Long memorySize;
    public final Long freeMemory;
    public final Long usableMemory;
    public final Long storageSize;
    public final Long freeStorage;
    public final Long externalStorageSize;
    public final Long externalFreeStorage;
    public final Boolean charging;
    public final Boolean online;
    public final Boolean simulator;
    public final String timezone;
    public final String language;
    public final Integer processorCount;
    public final String bootTime;

    public DeviceContext(j1_2 config) {
        this.name = Build.MODEL;
        this.family = Build.BRAND;
        // model repeats name and manufacturer repeats family, so Build.MODEL and Build.BRAND each
        // appear under two keys.
        this.model = this.name;
        this.modelId = Build.ID;
        this.arch = Build.CPU_ABI;
        this.batteryLevel = config.b;
        this.manufacturer = this.family;
        Point resolution = config.c;
        // Width first, then height: a point (1080, 2340) gives "1080x2340". The point from config
        // must not be null, or this line throws.
        this.screenResolution = resolution.x + "x" + resolution.y;
        this.screenHeightPixels = resolution.y;
        this.screenWidthPixels = resolution.x;
        // Set to a constant; no connectivity check is made.
        this.online = true;
        this.charging = config.d;
        // Any build fingerprint containing the substring "generic" marks the device as a
        // simulator.
        this.simulator = Build.FINGERPRINT.contains("generic");
        //memories
        this.memorySize = Runtime.getRuntime().totalMemory();
        this.freeMemory = Runtime.getRuntime().freeMemory();
        this.usableMemory = Runtime.getRuntime().maxMemory();

        //storages
        {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            this.storageSize = blockSize * stat.getBlockCountLong();
        }

        {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            // Uses available blocks, which count only space usable by ordinary apps, so this can
            // be less than the filesystem's raw free space.
            this.freeStorage = blockSize * stat.getAvailableBlocksLong();
        }

        {
            // External size and free space are measured only when the state is MEDIA_MOUNTED.
            // Otherwise both fields stay null and toJson omits them.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSizeLong();
                this.externalStorageSize = blockSize * stat.getBlockCountLong();
            } else {
                this.externalStorageSize = null;
            }
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            this.externalFreeStorage = blockSize * stat.getAvailableBlocksLong();
        } else {
            this.externalFreeStorage = null;
        }

        //timezones
        long bootTimestamp = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        this.bootTime = g0_2.d(bootTimestamp);
        this.timezone = TimeZone.getDefault().getID();
        // Locale.toString joins language and country with an underscore, as in "en_US".
        this.language = Locale.getDefault().toString();
        this.processorCount = Runtime.getRuntime().availableProcessors();
        this.deviceType = config.e;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // org.json's put removes the key when the value is null, so a null name is simply left
        // out.
        json.put("name", name);
        if (family != null) json.put("family", family);
        if (model != null) json.put("model", model);
        if (modelId != null) json.put("model_id", modelId);
        if (arch != null) json.put("arch", arch);
        if (batteryLevel != null) json.put("battery_level", batteryLevel);
        if (manufacturer != null) json.put("manufacturer", manufacturer);

        if (screenResolution != null) json.put("screen_resolution", screenResolution);
        if (screenHeightPixels != null) json.put("screen_height_pixels", screenHeightPixels);
        if (screenWidthPixels != null) json.put("screen_width_pixels", screenWidthPixels);
        if (online != null) json.put("online", online);
        if (charging != null) json.put("charging", charging);
        if (simulator != null) json.put("simulator", simulator);

        if (memorySize != null) json.put("memory_size", memorySize);
        if (freeMemory != null) json.put("free_memory", freeMemory);
        if (usableMemory != null) json.put("usable_memory", usableMemory);
        if (storageSize != null) json.put("storage_size", storageSize);
        if (freeStorage != null) json.put("free_storage", freeStorage);
        if (externalStorageSize != null) json.put("external_storage_size", externalStorageSize);
        if (externalFreeStorage != null) json.put("external_free_storage", externalFreeStorage);
        if (bootTime != null) json.put("boot_time", bootTime);
        if (timezone != null) json.put("timezone", timezone);
        if (language != null) json.put("language", language);
        if (processorCount != null) json.put("processor_count", processorCount);
        if (deviceType != null) json.put("device_type", deviceType);

        return json;
    }

}
