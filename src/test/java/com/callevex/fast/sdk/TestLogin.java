package com.callevex.fast.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.utils.FastJsonUtils;
import com.callevex.fast.sdk.utils.dao.HttpLogDao;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.FastServer;

/** Test helper: the SDK started on the server stand-in by the app, and a test user logged in. */
public class TestLogin {

    public static FastSdkUserInfoData start(String email) throws Exception {
        // the app (FastEarnApp) inits the SDK on the server as it is created
        // and its init request is logged before the login's: log rows are keyed by their time
        waitFor(() -> PreferenceManager.getInitData() != null && HttpLogDao.getLogCount() > 0);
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

    /**
     * What a device does before the app starts and Robolectric does not: create the manifest's
     * content providers (Facebook's start-up among them).
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
