/*
 * Checks two Google-service paths of the SDK under Robolectric, where Play services are absent:
 * loading the ad id and checking for services. Both tests record callback output in the shared
 * heard list and compare its toString, so each assertion fixes both the order and the number of
 * callbacks.
 */
package com.callevex.fast.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.listener.FastGoogleServiceCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Google ad id and the Google Play services check, on a host without Play services. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {
    /**
     * Each callback appends one entry; JUnit builds a fresh instance per test, so the list starts
     * empty in each.
     */
    final List<String> heard = new ArrayList<>();

    @Test
    public void theAdIdIsEmptyWithoutPlayServicesAndATestersIdStandsIn() throws Exception {
        TestLogin.start("gaid@fast.test");
        // The id is wrapped in brackets so that an empty id still shows up, as "[]".
        FastSDk.getInstance().loadGoogleAdId(id -> heard.add("[" + id + "]"));
        // The first answer comes asynchronously, so the test waits for it before it saves a
        // replacement id.
        TestLogin.waitFor(() -> !heard.isEmpty());
        // After the save, the second load hands back "tester-gaid" before the assertion runs,
        // giving "[[], tester-gaid]".
        DeviceIdUtil.save("tester-gaid");
        FastSDk.getInstance().loadGoogleAdId(heard::add);
        assertEquals("[[], tester-gaid]", heard.toString());
    }

    @Test
    public void missingPlayServicesBringGooglesGuide() throws Exception {
        TestLogin.start("gms@fast.test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The single expected entry means only onShowGoogleDialog runs, and it runs before
        // checkingGoogleService returns.
        FastSDk.getInstance().checkingGoogleService(activity, new FastGoogleServiceCallback() {
            @Override
            public void onSuccess() {
                heard.add("ok");
            }

            @Override
            public void onError(int code, String message) {
                heard.add("error " + code);
            }

            @Override
            public void onShowGoogleDialog(int code) {
                heard.add("dialog " + code);
            }
        });
        // the host has no usable Google Play services: SERVICE_INVALID (9), which the user can fix
        assertEquals("[dialog 9]", heard.toString());
    }
}
