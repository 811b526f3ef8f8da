/*
 * Checks the update prompt that FastSDk.detectUpDataApp shows. The first test sets upgrade to 1 in
 * the saved init data and then tries two dialog forms. The plain form's positive button opens the
 * store page and closes the dialog. The forced form cannot be cancelled, hides its negative
 * button, opens the given address and stays showing. The second test logs in afresh and expects no
 * dialog with the init data left as saved.
 */
package com.callevex.fast.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.entity.FastInitData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update prompt, from the init data's upgrade flag as the app hands it on. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Clicks the positive button and idles the main looper so the started activity and the
     * dialog's state are settled before the caller checks them; the activity passed in is returned
     * unchanged.
     */
    static Activity click(AlertDialog dialog, Activity activity) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anUpgradeOpensTheStorePageOrTheUpdateAddress() throws Exception {
        // No login in this test: it waits until init data has been saved so there is an object to
        // change and save back.
        TestLogin.waitFor(() -> PreferenceManager.getInitData() != null);
        // the init data asks for an update, as the server's answer does once it has seen a newer version
        FastInitData data = PreferenceManager.getInitData();
        data.upgrade = 1;
        PreferenceManager.saveInitData(data);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FastSDk.getInstance().detectUpDataApp(true, false, "version 1.3.0 is available");
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        click(later, activity);
        assertFalse(later.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // With true the third argument is the address opened, and the dialog can neither be
        // cancelled nor closed by the positive button.
        FastSDk.getInstance().detectUpDataApp(true, true, "http://127.0.0.1:18080/app.apk");
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(forced, activity);
        assertEquals("http://127.0.0.1:18080/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(forced.isShowing());
    }

    @Test
    public void withoutAnUpgradeNothingIsShown() throws Exception {
        TestLogin.start("update@fast.test");
        Robolectric.buildActivity(Activity.class).setup();
        FastSDk.getInstance().detectUpDataApp(true, false, "http://127.0.0.1:18080/app.apk");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
