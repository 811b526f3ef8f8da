/*
 * Asks for permission to read images, READ_MEDIA_IMAGES on API 33 and above and the external
 * storage pair before that, then closes without an exit animation. If a requested permission is
 * not granted, the text passed in as tagData is shown as a toast.
 */
package com.callevex.fast.sdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.callevex.fast.sdk.utils.ToastUtils;

public class FastEmptyPermissionsActivity extends FastActivity {

    /**
     * Extra key carrying the message shown when permission is refused.
     */
    public static final String EXTRA_TAG_DATA = "TAG_DATA";

    public String tagData;

    public static void start(Context context, String tagData) {
        Intent starter = new Intent(context, FastEmptyPermissionsActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra(EXTRA_TAG_DATA, tagData);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagData = getIntent().getStringExtra(EXTRA_TAG_DATA);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 2002 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2002);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, 2002);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (2002 == requestCode) {

            // At most one toast: the loop stops at the first result that is not granted, and an
            // empty grantResults shows none.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show(this, tagData);
                    break;
                }
            }
        }
        // Finishes for any request code, not only 2002; overridePendingTransition(0, 0) suppresses
        // the closing animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
