package com.fast.earn.md;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.activity.FastLoginActivity;
import com.callevex.fast.sdk.utils.listener.LoginInputHelper;
import com.fast.earn.md.view.DropTabVew;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app without a device: main() starts the server stand-in and hands this class to JUnit,
 * whose RobolectricTestRunner builds the sandbox from the manifest (its Application first), then
 * starts the launcher activity and every activity the app starts after it, printing each screen
 * reached. A permission the app asks for is granted, as the system's dialog would; with -Demail
 * the user logs in by email. Not named *Test, so
 * surefire leaves it alone. The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesDevice.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
public class AppRun {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the server stand-in, on the address the app's settings name, before the app starts
        stubserver.FastServer.start();
        Result r = new JUnitCore().run(Request.method(AppRun.class, "run"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "app ran" : "app failed");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device starts the manifest's content providers with the app; Robolectric does not
        TestLogin.installProviders();
        // as on a device, the app was installed from a store (AppsFlyer asks)
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; next != null && screen < 10; screen++) {
            Activity activity = startScreen(next);
            View decor = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + activity.getClass().getName());
            dump(decor, "");
            shot(decor, screen);
            logIn(activity);
            next = null;
            // the app's background work (its HTTP calls) may start the next screen a little later
            for (int wait = 0; next == null && wait < 100; wait++) {
                answerPermissions(app, activity);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next != null && next.getComponent() == null) {
                    // another app's screen (the system's permission dialog, a browser...)
                    System.out.println("== other app: " + next);
                    next = null;
                } else if (next == null) {
                    sleep();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity startScreen(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** With -Demail=... (and -Dpassword=...), the user logs in by email on the login screen. */
    private static void logIn(Activity activity) {
        if (activity instanceof FastLoginActivity && System.getProperty("email") != null) {
            LoginInputHelper form = (LoginInputHelper) ((FastLoginActivity) activity).loginViewOps;
            form.emailInput.setText(System.getProperty("email"));
            form.passwordInput.setText(System.getProperty("password", "secret"));
            form.submitButton.performClick();
        }
    }

    private static ShadowActivity.PermissionsRequest answered;

    private static void answerPermissions(Application app, Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** -Dshot=prefix writes a PNG per screen; needs -Drobolectric.graphicsMode=NATIVE (x86_64 only). */
    private static void shot(View decor, int screen) throws IOException {
        String shot = System.getProperty("shot");
        if (shot == null || decor.getWidth() == 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(shot + screen + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
                : v instanceof DropTabVew ? " \"" + ((DropTabVew) v).getBottomMsg() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
