package com.callevex.fast.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.listener.FastInitListener;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.utils.FastJsonUtils;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.FastServer;

/** Test helper: the SDK started on the server stand-in as the app starts it, and a test user logged in. */
public class TestLogin {

    public static FastSdkUserInfoData start(String email) throws Exception {
        FastServer.start();
        FastSDk.getInstance().init(RuntimeEnvironment.getApplication(), "key-misc", FastServer.URL, FastServer.URL + "em/", new FastInitListener() {
            @Override
            public void onSuccess(boolean update, boolean forceUpdate, String desc) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        waitFor(() -> PreferenceManager.getInitData() != null);
        return login(email);
    }

    public static FastSdkUserInfoData login(String email) {
        HttpRequest login = new HttpRequest();
        login.path = "login/test/v1";
        login.addParam("ltype", "3").addParam("email", email).execute();
        FastSdkUserInfoData user = FastJsonUtils.parseLogin(login.response).data;
        PreferenceManager.saveUserInfo(user);
        return user;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
