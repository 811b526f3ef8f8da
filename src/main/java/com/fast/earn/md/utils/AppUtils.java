package com.fast.earn.md.utils;

import android.app.Activity;
import android.content.Context;

import com.callevex.fast.sdk.FastSDk;

import org.json.JSONObject;

public final class AppUtils {
    /**
     * Asks the server, off the main thread, for the app version whose main screen opens on the
     * home page, and keeps it as the home flag that MainActivity compares with its version
     * ("1.2.0" gives 120). A failed request leaves the flag as it was.
     */
    public static void requestData(Activity activity) {
        Context context = activity.getApplicationContext();
        new Thread(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("version", "1.2.0");
                String response = FastSDk.getInstance().useInternalAPIRequest(params, "app/home/v1");
                if (response != null) {
                    int home = new JSONObject(response).optInt("home", 0);
                    context.getSharedPreferences("fast_home_sp_key", 0).edit().putInt("fast_home_sp_key", home).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
