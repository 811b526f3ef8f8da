/*
 * FastEarnApp is the application Robolectric starts, and it initialises the SDK against the stub
 * server. The test waits for the app's update live data and the SDK's init data, then checks that
 * the H5 base points at the server. Next it posts a newer app version to the server's init
 * endpoint and re-initialises the SDK under that app name, so the answer flags an optional update.
 * A main screen built afterwards shows the update dialog, and the static live data is reset at the
 * end.
 */
package com.fast.earn.md.application;

import static com.callevex.fast.sdk.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import app.ixriro.FastInitCallback;

import com.callevex.fast.sdk.FastSDk;
import com.fast.earn.md.MainActivity;
import com.fast.earn.md.enpty.UpData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FastServer;

/** The app starts the SDK on the server its settings name, and the init result reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FastEarnAppTest {
    @BeforeClass
    public static void server() {
        FastServer.start();
    }

    @Test
    public void startInitsTheSdkAndAnUpdateReachesTheMainScreen() throws Exception {
        // The cast holds only because the manifest names FastEarnApp as the application.
        FastEarnApp app = (FastEarnApp) RuntimeEnvironment.getApplication();
        assertSame(app, FastEarnApp.instance);
        // Both the app's live data and the SDK's init data must be set before the first
        // assertions.
        waitFor(() -> FastEarnApp.liveData.getValue() != null && FastSDk.getInstance().loadInitData() != null);
        assertFalse(FastEarnApp.liveData.getValue().upData);
        // The H5 base is the stub server's URL with "h5/" appended.
        assertEquals(FastServer.URL + "h5/", FastSDk.getInstance().loadInitData().base);

        // the server has seen a newer version of an app (versions compare by number): its init asks for the update
        HttpURLConnection newer = (HttpURLConnection) new URL(FastServer.URL + "init/v1").openConnection();
        newer.setDoOutput(true);
        try (OutputStream out = newer.getOutputStream()) {
            out.write("{\"as\":\"fast-earn-next\",\"appv\":\"1.10.0\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, newer.getResponseCode());
        // Re-init under "fast-earn-next", the name the server has just seen a newer version for.
        FastSDk.getInstance().init(app, "fast-earn-next", FastServer.URL, FastServer.URL + "em/", new FastInitCallback());
        waitFor(() -> FastEarnApp.liveData.getValue().upData);
        // The update is offered but not forced.
        assertFalse(FastEarnApp.liveData.getValue().forcibly);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("A new version is available.", message.getText().toString());
        // The application tracks the main screen built last.
        assertSame(main, app.mainActivity);
        // liveData is static and outlives this test, so a fresh UpData replaces the pending
        // update.
        FastEarnApp.liveData.setValue(new UpData());
    }
}
