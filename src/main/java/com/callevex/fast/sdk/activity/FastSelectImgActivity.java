/*
 * Started with a type extra, this screen launches either the camera or the content picker. It
 * turns the returned picture into Base64 text and hands it to the pages through
 * SdkViewManager.sendStringToViews before finishing. A failed launch, a cancel or an unreadable
 * image each end in the same empty string. Each failed launch and each result therefore sends
 * exactly one string.
 */
package com.callevex.fast.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.callevex.fast.sdk.manager.SdkViewManager;
import com.callevex.fast.sdk.utils.FastLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Picks an image for the page: type "0" from the gallery, "1" from the camera. The page gets it back
 * through resultImgBase as Base64 JPEG, or '' when nothing was picked.
 */
public class FastSelectImgActivity extends FastActivity {
    public static final String EXTRA_TYPE = "select_img_type";
    public static final int REQUEST_CODE_IMG = 1001;

    public static void open(Context context, String type, String msg) {
        Intent starter = new Intent(context, FastSelectImgActivity.class);
        starter.putExtra(EXTRA_TYPE, type);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // Only "1" selects the camera; null, "0" or any other value opens the gallery picker.
        if (TextUtils.equals("1", getIntent().getStringExtra(EXTRA_TYPE))) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_IMG);
        } catch (Exception e) {
            FastLogger.logError("select img error", e);
            SdkViewManager.sendStringToViews("");
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String base = "";
        if (resultCode == RESULT_OK && data != null) {
            try {
                // The camera without an output location returns a small bitmap in the "data"
                // extra. The gallery returns a content URI instead, which is decoded next.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap == null && data.getData() != null) {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // JPEG at quality 80 of 100. NO_WRAP leaves out line breaks, so the page
                    // receives one continuous string.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    base = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                }
            } catch (Exception e) {
                FastLogger.logError("select img read error", e);
            }
        }
        SdkViewManager.sendStringToViews(base);
        finish();
    }
}
