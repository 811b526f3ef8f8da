package com.callevex.fast.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.listener.FastInitListener;
import com.callevex.fast.sdk.listener.FastUserInfoListener;
import com.callevex.fast.sdk.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FastServer;

/** The SDK's init request, the saved init data and user, and the user-info sync, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    final List<String> heard = new ArrayList<>();

    final FastInitListener initListener = new FastInitListener() {
        @Override
        public void onSuccess(boolean update, boolean forceUpdate, String desc) {
            heard.add("init " + update + " " + forceUpdate);
        }

        @Override
        public void onError(int code, String message) {
            heard.add("init error " + code);
        }
    };

    @Before
    public void setUp() {
        FastServer.start();
        SdkManager manager = SdkManager.getInstance();
        manager.attachContext(RuntimeEnvironment.getApplication());
        manager.setServerUrl(FastServer.URL);
        manager.initListener = initListener;
        SdkConfig.Params.apiKey = "key-" + System.nanoTime();
        UserInfoSyncManager.lastSyncTime = 0;
    }

    @After
    public void tearDown() {
        InitListenerRegistry.removeListener(initListener);
        SdkManager.getInstance().setUserInfoListener(null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void initSavesTheServersDataAndTellsBothListeners() throws Exception {
        List<String> registry = new ArrayList<>();
        FastInitListener screen = new FastInitListener() {
            @Override
            public void onSuccess(boolean update, boolean forceUpdate, String desc) {
                registry.add("init");
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        InitListenerRegistry.addListener(screen);
        assertNull(PreferenceManager.getInitData());
        assertFalse(SdkConfig.isTwitterEnabled());

        SdkManager.getInstance().init();
        waitFor(() -> !heard.isEmpty());
        InitListenerRegistry.removeListener(screen);

        assertEquals("[init false false]", heard.toString());
        assertEquals("[init]", registry.toString());
        assertEquals(FastServer.URL + "h5/", PreferenceManager.getInitData().base);
        assertTrue(SdkConfig.isTwitterEnabled());
        assertEquals("#FF7A00", SdkConfig.getThemeColor());
        assertTrue(FastServer.state().getJSONObject("apps").has(SdkConfig.Params.apiKey));
    }

    @Test
    public void initErrorsReachTheListenerAndSaveNothing() throws Exception {
        SdkConfig.Params.apiKey = "";
        SdkManager.getInstance().init();
        waitFor(() -> !heard.isEmpty());
        assertEquals("[init error 1]", heard.toString());

        SdkConfig.Params.apiKey = "key";
        SdkManager.getInstance().setServerUrl("http://127.0.0.1:1/");
        heard.clear();
        SdkManager.getInstance().init();
        waitFor(() -> !heard.isEmpty());
        assertEquals("[init error -1]", heard.toString());
        assertNull(PreferenceManager.getInitData());
        assertEquals("#FFF4F2", SdkConfig.getThemeColor());
    }

    @Test
    public void userInfoComesFromTheServerForTheSavedUser() throws Exception {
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
        SdkManager.getInstance().setUserInfoListener(listener);
        assertEquals("[user error -1]", heard.toString());

        HttpRequest login = new HttpRequest();
        login.path = "login/test/v1";
        login.addParam("ltype", "3").addParam("email", "info@fast.test").execute();
        FastSdkUserInfoData user = FastJsonUtils.parseLogin(login.response).data;
        user.setEmail("stale@fast.test");
        PreferenceManager.saveUserInfo(user);
        heard.clear();
        SdkManager.getInstance().setUserInfoListener(listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals("[user info@fast.test]", heard.toString());
        assertEquals("info@fast.test", PreferenceManager.getUserInfo().getEmail());
    }
}
