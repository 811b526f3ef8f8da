/*
 * Robolectric tests of the start screen against the stub server. The first test plays a whole
 * start with Play services reported as present: it denies the notification request, fills the
 * email login form, then follows the started intents to the main screen and checks its pages and
 * tabs. The second runs without that shadow and checks the order of the dialogs that come first.
 * The last two check that the start screen closes when the login is left, and that back ends the
 * process.
 */
package com.fast.earn.md;

import static com.callevex.fast.sdk.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.activity.FastLoginActivity;
import com.callevex.fast.sdk.utils.listener.LoginInputHelper;
import com.fast.earn.md.view.DropTabVew;

import java.security.Permission;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FastServer;

/** The start screen, quitting, and the whole start: start screen, email login, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Started once for the class, before any screen is built.
     */
    @BeforeClass
    public static void server() {
        FastServer.start();
    }

    @Test
    @Config(shadows = PlayServicesDevice.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
    public void startAsksForNotificationsThenAnEmailLoginOpensTheMainScreen() throws Exception {
        // a device starts the manifest's providers, Facebook's among them; Robolectric does not
        TestLogin.installProviders();
        // The SDK's init data must be present before the start screen is built.
        waitFor(() -> FastSDk.getInstance().loadInitData() != null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The permission request can come after setup returns, so the test waits for it rather
        // than reading it at once.
        waitFor(() -> shadowOf(start).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertEquals(10011, asked.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // -1 is PERMISSION_DENIED, so a refused notification permission still leads on to the
        // login screen.
        start.onRequestPermissionsResult(10011, asked.requestedPermissions, new int[]{-1});

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(FastLoginActivity.class.getName(), next.getComponent().getClassName());
        FastLoginActivity login = Robolectric.buildActivity(FastLoginActivity.class, next).setup().get();
        // The login screen's form is reached through loginViewOps, cast to the helper that holds
        // the inputs and the button.
        LoginInputHelper form = (LoginInputHelper) login.loginViewOps;
        form.emailInput.setText("start@fast.test");
        form.passwordInput.setText("secret");
        form.submitButton.performClick();
        // A successful login finishes the start screen, which the test waits for.
        waitFor(start::isFinishing);

        do {
            // the permission request went to the system's permission screen
            next = shadowOf(start).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the very intent the start screen sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(5, main.pagerAdapter.getCount());
        StringBuilder tabs = new StringBuilder();
        // The bar's children are read directly, and hidden ones are skipped, so the expected
        // string lists only visible labels and ends with a space.
        for (int i = 0; i < main.binding.mainTabView.getChildCount(); i++) {
            View tab = main.binding.mainTabView.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE) {
                tabs.append(((DropTabVew) tab).getBottomMsg()).append(' ');
            }
        }
        assertEquals("Oks Offer Task Shop Mine ", tabs.toString());
    }

    /**
     * Without the PlayServicesDevice shadow, the Play services check runs as Robolectric leaves
     * it.
     */
    @Test
    public void withoutPlayServicesGooglesGuideComesFirstAndItsResultStartsAgain() throws Exception {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
        // The first dialog comes before any permission request, which is still absent.
        assertNull(shadowOf(start).getLastRequestedPermission());

        // The result for request 10009 leaves the dialog count at one.
        start.onActivityResult(10009, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The result for request 10010 makes a second dialog appear.
        start.onActivityResult(10010, 0, null);
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
    }

    @Test
    public void leavingTheLoginClosesTheStartScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Empty arrays answer the permission request with nothing granted or denied, so the start
        // goes on to the login.
        start.onRequestPermissionsResult(10011, new String[0], new int[0]);
        // The SDK reports a login error with code -3, and the start screen must finish in
        // response.
        FastSDk.getInstance().showLoginError(-3, "User onBackPressed");
        waitFor(start::isFinishing);
    }

    @Test
    public void backOnTheStartScreenEndsTheProcess() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException that carries the status code.
        // checkPermission is left empty so that installing the manager, and every other check,
        // passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            start.onBackPressed();
            fail("the app went on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager even if the assertions fail, so later tests can exit
            // normally.
            System.setSecurityManager(before);
        }
        // The screen was already finishing before the exit call was stopped.
        assertTrue(start.isFinishing());
    }
}
