package com.callevex.fast.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A blank screen that opens a settings page for this app (the action it is started with). The
 * time module finishes it by its tag once the permission asked there is granted.
 */
public class FastEmptyActivity extends FastActivity {
    public static final String ACTION_KEY = "action_key";

    public static String getTag() {
        return FastEmptyActivity.class.getName();
    }

    public static void start(Context context, String action) {
        Intent starter = new Intent(context, FastEmptyActivity.class);
        starter.putExtra(ACTION_KEY, action);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page of this app where the system has one, else the general page.
        Intent intent = new Intent(getIntent().getStringExtra(ACTION_KEY), Uri.parse("package:" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent.setData(null);
        }
        startActivity(intent);
    }
}
