/*
 * Robolectric tests that drive the FastSDk singleton against the local FastServer. Each test
 * starts the SDK through init with a fresh key and waits for its listener, then checks stored init
 * data, raw API calls, encoded parameters, network speeds, user lookups, page storage, login
 * without a screen and shutdown. Listener outcomes are collected as short strings in heard, so
 * assertions compare its toString. setUp first waits until the app's own init has stored its data.
 */
package com.callevex.fast.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Base64;

import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.listener.FastInitListener;
import com.callevex.fast.sdk.listener.FastLoginListener;
import com.callevex.fast.sdk.listener.FastUserInfoListener;
import com.callevex.fast.sdk.manager.InitListenerRegistry;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.service.FastSdkService;
import com.callevex.fast.sdk.utils.PrefStore;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;

import stubserver.FastServer;

/** The SDK facade's core calls on the server stand-in: init, raw API and parameters, user, logout, quit. */
@RunWith(RobolectricTestRunner.class)
public class FastSDkTest {
    final FastSDk sdk = FastSDk.getInstance();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Cleared before an action and awaited until non-empty, so each wait sees only the answer to
     * that action.
     */
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        // the app's own init first, so that its answer does not reach a test's listener
        TestLogin.waitFor(() -> PreferenceManager.getInitData() != null);
    }

    /**
     * Only the main URL varies between calls; the em URL always points at the server's em/ path,
     * and the nanoTime suffix gives every call a new key.
     */
    void init(String url) throws InterruptedException {
        heard.clear();
        sdk.init(app, "key-" + System.nanoTime(), url, FastServer.URL + "em/", new FastInitListener() {
            @Override
            public void onSuccess(boolean update, boolean forceUpdate, String desc) {
                heard.add("init " + update + " " + forceUpdate);
            }

            @Override
            public void onError(int code, String message) {
                heard.add("init error " + code);
            }
        });
        // Init answers through the listener, so the test blocks until heard fills before asserting
        // on it.
        TestLogin.waitFor(() -> !heard.isEmpty());
    }

    /** Signs a user in on the server and hands it to the SDK as the login screen does. */
    FastSdkUserInfoData logIn(String email) {
        FastSdkUserInfoData user = TestLogin.login(email);
        SdkManager.getInstance().handleReturnData(user);
        return user;
    }

    @Test
    public void initSavesTheServersDataAndTellsTheListeners() throws Exception {
        List<String> screen = new ArrayList<>();
        FastInitListener loginScreen = new FastInitListener() {
            @Override
            public void onSuccess(boolean update, boolean forceUpdate, String desc) {
                screen.add("init");
            }

            @Override
            public void onError(int code, String message) {
                screen.add("init error " + code);
            }
        };
        // A listener registered here hears init outcomes alongside the one passed to init; the
        // test checks both paths.
        InitListenerRegistry.addListener(loginScreen);
        init(FastServer.URL);
        assertEquals("[init false false]", heard.toString());
        assertTrue(screen.contains("init"));
        assertEquals(FastServer.URL + "h5/", sdk.loadInitData().base);
        assertEquals(1, sdk.loadHomeSort());
        assertTrue(SdkConfig.isTwitterEnabled());
        assertEquals("#FF7A00", SdkConfig.getThemeColor());
        assertTrue(sdk.checkInitCode());
        // After init alone checkInitCode is true but checkInit is false; checkInit only turns true
        // once a user is logged in, as the user-data test shows.
        assertFalse(sdk.checkInit());

        // Port 1 on localhost refuses the connection, so init fails and both listeners report code
        // -1.
        init("http://127.0.0.1:1/");
        InitListenerRegistry.removeListener(loginScreen);
        assertEquals("[init error -1]", heard.toString());
        assertTrue(screen.contains("init error -1"));
        // With the stored init data emptied, the getters fall back: null data, home sort 0 and
        // Twitter off.
        PrefStore.putString(PreferenceManager.INIT_DATA_KEY, "");
        assertNull(sdk.loadInitData());
        assertEquals(0, sdk.loadHomeSort());
        assertFalse(SdkConfig.isTwitterEnabled());
    }

    @Test
    public void rawApiAndBasicParametersCarryTheUser() throws Exception {
        init(FastServer.URL);
        FastSdkUserInfoData user = logIn("raw@fast.test");
        JSONObject basic = sdk.loadBasicParameter(app);
        assertEquals(user.getUid(), basic.getString("uid"));
        assertEquals(app.getPackageName(), basic.getString("bundle"));

        // The server records the event together with the uid the SDK adds from the logged-in user,
        // which the next lines read back.
        String body = sdk.useInternalAPIRequest(new JSONObject().put("event", "raw_api"), "ev/event/v1");
        assertEquals(0, new JSONObject(body).getInt("code"));
        JSONArray events = FastServer.state().getJSONArray("events");
        JSONObject last = events.getJSONObject(events.length() - 1);
        assertEquals(user.getUid() + " raw_api", last.getString("uid") + " " + last.getString("event"));
        // An empty parameter object and a null one both give null instead of a response body.
        assertNull(sdk.useInternalAPIRequest(new JSONObject(), "ev/event/v1"));
        assertNull(sdk.useInternalAPIRequest(null, "ev/event/v1"));

        // The result is the UTF-8 text gzipped and then Base64-encoded without line wraps; the
        // test undoes both steps, and the non-ASCII ö checks the charset.
        byte[] pass = sdk.loadBasicParameterPass("pass wörd");
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(pass, Base64.NO_WRAP)));
        assertEquals("pass wörd", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        // Null input gives an empty array, not null.
        assertEquals(0, sdk.loadBasicParameterPass(null).length);
        // the speeds from what the device reports: its link's bandwidth, and KB received per second
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities link = ShadowNetworkCapabilities.newInstance();
        shadowOf(link).setLinkDownstreamBandwidthKbps(512);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), link);
        // A link bandwidth of 512 kbps comes back as the string 512.0.
        assertEquals("512.0", sdk.loadMonitorNetworkSpeedChanges());
        ShadowTrafficStats.setTotalRxBytes(1024);
        // This first call records the baseline of received bytes and time.
        sdk.loadRealTimeInternetSpeed();
        ShadowTrafficStats.setTotalRxBytes(1024 + 20480);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // 20480 bytes over 2 seconds: 20480 / 1024 = 20 KB, and 20 / 2 = 10.0 KB per second.
        assertEquals("10.0", sdk.loadRealTimeInternetSpeed());
    }

    @Test
    public void userDataAndPageStoreNeedALoggedInUser() throws Exception {
        init(FastServer.URL);
        FastUserInfoListener listener = new FastUserInfoListener() {
            @Override
            public void onSuccess(FastSdkUserInfoData data) {
                heard.add("user " + data.getEmail());
            }

            @Override
            public void onError(int code, String message) {
                heard.add("user error " + code);
            }
        };
        heard.clear();
        // Before login the direct lookup returns null, and the listener form reports error -1.
        assertNull(sdk.loadUserInfo(app));
        sdk.loadUserInfo(listener);
        TestLogin.waitFor(() -> !heard.isEmpty());
        assertEquals("[user error -1]", heard.toString());

        logIn("info@fast.test");
        assertTrue(sdk.checkInit());
        assertEquals("info@fast.test", sdk.loadUserInfo(app).getEmail());
        heard.clear();
        sdk.loadUserInfo(listener);
        TestLogin.waitFor(() -> !heard.isEmpty());
        assertEquals("[user info@fast.test]", heard.toString());

        // Values read back by key; an unknown key gives an empty string rather than null.
        sdk.saveStringForH5Sp("page_key", "page value");
        assertEquals("page value", sdk.loadStringForH5Sp("page_key"));
        assertEquals("", sdk.loadStringForH5Sp("other_key"));
        // Resets SdkManager's user-info listener so this test's listener is not called after it
        // ends.
        SdkManager.getInstance().setUserInfoListener(null);
    }

    @Test
    public void loginWithoutTheLoginScreenTellsTheApp() throws Exception {
        init(FastServer.URL);
        // No screen is shown; the listener fires when a login reaches the SDK through
        // handleReturnData below.
        sdk.loginNoView(app, new FastLoginListener() {
            @Override
            public void onSuccess() {
                heard.add("login");
            }

            @Override
            public void onError(int code, String msg) {
                heard.add("login error " + code);
            }
        });
        // Cleared after registering, so only callbacks caused by the following login are counted.
        heard.clear();
        logIn("out@fast.test");
        TestLogin.waitFor(() -> !heard.isEmpty());
        assertEquals("[login]", heard.toString());
    }

    @Test
    public void destroyStopsTheServiceAndFinishesEveryActivity() throws Exception {
        init(FastServer.URL);
        // Both activities go through full setup before onDestroy, which must finish each of them
        // and stop FastSdkService.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        sdk.onDestroy();
        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
        // Reads the next service stop that Robolectric recorded for the application.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(FastSdkService.class.getName(), stopped.getComponent().getClassName());
    }
}
