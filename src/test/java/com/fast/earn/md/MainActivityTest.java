/*
 * Robolectric tests of the main activity against a stub server started once for the class. The
 * main helper logs a user in, writes the home sort into the saved init data and the home flag into
 * shared preferences, then builds the activity and drains the main looper. The layout helper folds
 * the pager's fragment classes and the tab bar's labels into one string, so each assertion states
 * pages and tabs together. The log helpers pick FastSDk event lines and AppsFlyer messages out of
 * ShadowLog, and that is how tab-click reporting is checked.
 */
package com.fast.earn.md;

import static com.callevex.fast.sdk.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.sdkview.OfferView;
import com.callevex.fast.sdk.sdkview.ShopView;
import com.fast.earn.md.application.FastEarnApp;
import com.fast.earn.md.view.DropTabVew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.FastServer;

/** The main screen, the SDK's signals to it, the test screen, the home grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, whose shared preferences receive the home flag before each
     * activity is built, so the value is in place when setup runs.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by each call to main, so recreate and newIntent act on the activity built last; a
     * test that calls main twice works with the second one afterwards.
     */
    ActivityController<MainActivity> controller;

    /**
     * Started once for the class, before any test builds an activity or logs in.
     */
    @BeforeClass
    public static void server() {
        FastServer.start();
    }

    /** The main screen of a logged-in user, with the given home flag and home sort. */
    MainActivity main(int homeFlag, int homeSort) throws Exception {
        // Order matters: the init data must exist before the login and before it is edited, and
        // the edited copy is saved back so the activity built below reads the new firstOks.
        waitFor(() -> FastSDk.getInstance().loadInitData() != null);
        TestLogin.login("main@fast.test");
        FastInitData data = FastSDk.getInstance().loadInitData();
        // With flag 0, sort 1 gives pages "Wall Offer ..." and tabs "Oks Offer ...", while sort 0
        // swaps the first two of each: "Offer Wall ..." and "Offer Oks ...".
        data.firstOks = homeSort;
        PreferenceManager.saveInitData(data);
        // commit writes synchronously, unlike apply, so the flag is stored before the activity is
        // built on the next line.
        app.getSharedPreferences("fast_home_sp_key", 0).edit().putInt("fast_home_sp_key", homeFlag).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains work posted to the main looper during setup, so pages and tab visibility are
        // final when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Worked example: pages WallFragment, OfferFragment, TaskFragment, ShopFragment, MineFragment
     * with all tabs shown give "Wall Offer Task Shop Mine | Oks Offer Task Shop Mine"; a hidden
     * tab prints "-" in its place.
     */
    static String layout(MainActivity main) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < main.pagerAdapter.getCount(); i++) {
            text.append(main.pagerAdapter.getItem(i).getClass().getSimpleName().replace("Fragment", "")).append(' ');
        }
        text.append('|');
        for (DropTabVew tab : main.tabViews) {
            text.append(' ').append(tab.getVisibility() == View.VISIBLE ? tab.getBottomMsg() : "-");
        }
        return text.toString();
    }

    @Test
    public void pagesAndTabsFollowTheHomeFlagAndTheHomeSort() throws Exception {
        assertEquals("Home Wall Task Shop Mine | Home Oks Task Shop Mine", layout(main(120, 1)));
        // In the flag-120 layout the offer drop view is gone, though tabViews still lists five
        // visible labels.
        assertEquals(View.GONE, controller.get().findViewById(R$id.app_main_drop_offer).getVisibility());
        assertEquals("Wall Offer Task Shop Mine | Oks Offer Task Shop Mine", layout(main(0, 1)));
        // recreated (a rotation): the restored pages, once each, and results reach the restored wall
        MainActivity again = controller.recreate().get();
        assertEquals("Wall Offer Task Shop Mine | Oks Offer Task Shop Mine", layout(again));
        // An identity check: the restored wallFragment field must be the very instance the
        // fragment manager holds, not a fresh unattached one.
        assertTrue(again.getSupportFragmentManager().getFragments().contains(again.wallFragment));
        assertEquals("Offer Wall Task Shop Mine | Offer Oks Task Shop Mine", layout(main(0, 0)));
        // Clears the login; the activity below is built directly, so controller still points at
        // the one from main(0, 0).
        PreferenceManager.clearUserInfo();
        // no wall page for a logged-out user: the pager has a page fewer than the bar has tabs
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four pages against five tab labels, so page indexes and tab indexes differ for this
        // user.
        assertEquals("Offer Task Shop Mine | Offer Oks Task Shop Mine", layout(loggedOut));
    }

    @Test
    public void tabClickMovesThePagerAndReportsItsEventOnce() throws Exception {
        // as on a device, the app was installed from a store (AppsFlyer asks)
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        MainActivity main = main(0, 1);
        // Index 3 is the Shop page in the flag-0, sort-1 layout.
        main.tabViews.get(3).performClick();
        assertEquals(3, main.binding.viewPager.getCurrentItem());
        // A second click on the tab already shown reports nothing, so only two events are logged
        // for three clicks.
        main.tabViews.get(3).performClick();
        main.tabViews.get(4).performClick();
        assertEquals(4, main.binding.viewPager.getCurrentItem());
        assertEquals("[af_click_shop_tab, af_click_mine_tab]", events());
        // the events go to AppsFlyer, started with the server's key once the app's init was answered
        waitFor(() -> appsFlyerSaid("sendTrackingWithEvent: af_click_mine_tab"));
        // The pattern is case-insensitive and the space is optional, so no AppsFlyer message may
        // contain "devkey", "dev key" or "Dev Key" in any form.
        assertFalse(appsFlyerSaid("(?i)dev ?key"));
    }

    /**
     * message is a regular expression, wrapped so it may match anywhere in the log text, across
     * line breaks too; every tag that starts with AppsFlyer is searched.
     */
    static boolean appsFlyerSaid(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("AppsFlyer") && item.msg.matches("(?s).*" + message + ".*")) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a log line "d: event af_click_shop_tab", splitting on spaces gives "d:", "event",
     * "af_click_shop_tab", and index 2 is the name; a comma goes in only once something follows
     * the opening bracket.
     */
    static String events() {
        StringBuilder clicks = new StringBuilder("[");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FastSDk")) {
            if (item.msg.matches("d: event af_click_.*")) {
                clicks.append(clicks.length() > 1 ? ", " : "").append(item.msg.split(" ")[2]);
            }
        }
        return clicks.append(']').toString();
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        MainActivity main = main(0, 1);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to quit Fast Earn?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains the looper before checking, so any work the button posts has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // A second back press opens a new dialog, and getLatestDialog returns that one.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sdkSignalsJumpToTheirTabAndShowOrHideTheTabBar() throws Exception {
        MainActivity main = main(0, 1);
        // The application keeps a reference to the running main activity, and the SDK signals
        // below reach the screen through it.
        assertSame(main, FastEarnApp.instance.mainActivity);
        // Each pair is an SDK signal and the pager index expected after it, e.g. "-2" leads to
        // page 3 (Shop).
        String[][] jumps = {{"-2", "3"}, {"-1", "1"}, {"-3", "0"}};
        for (String[] jump : jumps) {
            SdkManager.getInstance().loadInDependence(jump[0]);
            shadowOf(Looper.getMainLooper()).idle();
            // Each jump starts MainActivity again instead of switching pages in place; the test
            // hands that intent to newIntent, as the system would for the existing instance.
            Intent relaunch = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
            controller.newIntent(relaunch);
            assertEquals(jump[1], "" + main.binding.viewPager.getCurrentItem());
        }
        // "-12" hides the tab bar; after "-11" and "-4" it is visible again, without this test
        // telling which of the two restores it.
        SdkManager.getInstance().loadInDependence("-12");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.binding.mainTabView.getVisibility());
        SdkManager.getInstance().loadInDependence("-11");
        SdkManager.getInstance().loadInDependence("-4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.binding.mainTabView.getVisibility());
        // None of the tab-bar signals starts an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // in the home layout no tab is the offer tab: the jump keeps the page
        main = main(120, 1);
        SdkManager.getInstance().loadInDependence("-1");
        shadowOf(Looper.getMainLooper()).idle();
        // The jump still relaunches the screen, but the pager stays on page 0, Home.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(0, main.binding.viewPager.getCurrentItem());
    }

    @Test
    public void logoutGoesBackToTheStartScreen() throws Exception {
        main(0, 1);
        // The user info is cleared at once, before the looper runs, while the start screen is
        // launched only after the idle below.
        FastSDk.getInstance().logOutUser();
        assertNull(PreferenceManager.getUserInfo());
        shadowOf(Looper.getMainLooper()).idle();
        // The start screen is launched from the application, not from the activity, so the
        // application's shadow holds the intent.
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK starts the start screen in a fresh task and drops the main
        // screen from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
    }

    @Test
    public void longPressOnHomeOpensTheTestScreenWhoseButtonsShowPages() throws Exception {
        MainActivity main = main(0, 1);
        main.findViewById(R$id.app_main_drop_home).performLongClick();
        Intent test = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        // Each button is tried on a fresh screen built from the same intent, since a click
        // replaces the first child of the content view.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, test).setup().get();
        screen.findViewById(R$id.offer).performClick();
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof OfferView);
        screen = Robolectric.buildActivity(TestActivity.class, test).setup().get();
        screen.findViewById(R$id.shop).performClick();
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof ShopView);
        screen = Robolectric.buildActivity(TestActivity.class, test).setup().get();
        screen.findViewById(R$id.start).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeGridClickMovesToTheWallTab() throws Exception {
        // Flag 120 lays the pages out as Home, Wall, Task, Shop, Mine.
        MainActivity main = main(120, 1);
        RecyclerView grid = main.findViewById(R$id.rv);
        assertEquals(7, grid.getAdapter().getItemCount());
        // Clicking the third grid item moves the pager to index 1, which in this layout is the
        // Wall page.
        grid.getChildAt(2).performClick();
        assertEquals(1, main.binding.viewPager.getCurrentItem());
    }
}
