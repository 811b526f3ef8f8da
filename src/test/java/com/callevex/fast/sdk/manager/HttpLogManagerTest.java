/*
 * Exercises the HTTP log features of FastSDk under Robolectric. setUp logs a user in and waits
 * until HttpLogDao holds at least two entries, so the dialog has requests to show. tearDown
 * switches the dialog off and clears the static HttpLogManager.loadDataCallback so neither carries
 * into the next test. dialogText reads the dialog's text. The second test drives
 * FastSaveFileActivity by hand: it takes the intent the SDK started, catches the document-create
 * request and feeds a result back.
 */
package com.callevex.fast.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.activity.FastSaveFileActivity;
import com.callevex.fast.sdk.utils.dao.HttpLogDao;
import com.xq.dialoglogshow.manager.ShowLogManager;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The HTTP log dialog (com.xq.dialoglogshow stand-in), saving and sharing the debug log. */
@RunWith(RobolectricTestRunner.class)
public class HttpLogManagerTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestLogin.start("log@fast.test");
        TestLogin.waitFor(() -> HttpLogDao.getLogCount() >= 2);
    }

    @After
    public void tearDown() {
        FastSDk.getInstance().setShowHttpLogDialog(app, false, false);
        HttpLogManager.loadDataCallback = null;
    }

    /**
     * The floating log button is found on the decor view by the ShowLogManager instance used as
     * its tag and clicked. The newest AlertDialog is then read as a ScrollView whose first child
     * is the TextView holding the log.
     */
    static String dialogText(Activity activity) {
        TextView button = activity.getWindow().getDecorView().findViewWithTag(ShowLogManager.getInstance());
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void theLogDialogShowsEachRequestUntilStopped() {
        FastSDk.getInstance().setShowHttpLogDialog(app, true, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String text = dialogText(activity);
        // The request path is expected in JSON-escaped form, with each slash written as \/, so the
        // assertion searches for that exact text.
        assertTrue(text, text.contains("login\\/test\\/v1") && text.contains("log@fast.test"));

        // With a data listener set, the dialog asks it for lines by offset and count; offset 0
        // gives one line and later offsets give null, so the expected text is that single line
        // followed by two newlines.
        FastSDk.getInstance().setShowHttpLogDialogDataListener((offset, count) -> offset == 0 ? Collections.singletonList("app line") : null);
        FastSDk.getInstance().setShowHttpLogDialog(app, true, true);
        assertEquals("app line\n\n", dialogText(Robolectric.buildActivity(Activity.class).setup().get()));

        // After switching off, activities created afterwards get no button, so the tag lookup
        // returns null.
        FastSDk.getInstance().setShowHttpLogDialog(app, false, true);
        Activity after = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(after.getWindow().getDecorView().findViewWithTag(ShowLogManager.getInstance()));
    }

    @Test
    public void theDebugLogIsSavedToThePickedFileAndShared() {
        Uri file = Uri.parse("content://files/debug.txt");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The content resolver hands out this byte buffer for the Uri, so whatever the save
        // activity writes can be read back as text.
        shadowOf(app.getContentResolver()).registerOutputStream(file, saved);
        FastSDk.getInstance().loadAppDebugLogSaveFile();
        Intent start = shadowOf(app).getNextStartedActivity();
        // The activity is built from the intent that loadAppDebugLogSaveFile started, and it then
        // asks for ACTION_CREATE_DOCUMENT.
        FastSaveFileActivity activity = Robolectric.buildActivity(FastSaveFileActivity.class, start).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        // Returning RESULT_OK with the file Uri makes the activity write the log to that Uri and
        // finish.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertTrue(activity.isFinishing());
        assertTrue(saved.toString(), saved.toString().contains("log@fast.test"));

        // Built without an intent, the activity still asks for a document; a cancelled result with
        // no data only finishes it.
        FastSaveFileActivity cancelled = Robolectric.buildActivity(FastSaveFileActivity.class).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        // Sharing starts a chooser whose EXTRA_INTENT carries the log as EXTRA_TEXT.
        FastSDk.getInstance().shareAppDebugLog();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("log@fast.test"));
    }
}
