/*
 * Opens the system's create-document picker with a suggested file name. It then writes the text
 * from DebugNodeProvider to the chosen location as UTF-8 and finishes, whatever the outcome. The
 * new-task flag in start lets callers without an activity, such as the application context, start
 * this screen.
 */
package com.callevex.fast.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callevex.fast.sdk.manager.DebugNodeProvider;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.ToastUtils;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Saves the debug log to a text file the user picks, then closes.
 */
public class FastSaveFileActivity extends FastActivity {
    public static final int REQUEST_SAVE_FILE = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, FastSaveFileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh create. After a recreation the picker's result still arrives in
        // onActivityResult, and launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TITLE, "fast_sdk_debug_log.txt");
            startActivityForResult(intent, REQUEST_SAVE_FILE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (requestCode == REQUEST_SAVE_FILE && resultCode == RESULT_OK && uri != null) {
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                out.write(DebugNodeProvider.getDebugText().getBytes(StandardCharsets.UTF_8));
                ToastUtils.show(getApplicationContext(), "debug log saved");
            } catch (Exception e) {
                FastLogger.logError("save debug log", e);
                ToastUtils.show(getApplicationContext(), "debug log not saved");
            }
        }
        // Reached on every result, including a cancel, a different request code or a failed write,
        // so this blank screen never stays open on its own.
        finish();
    }
}
