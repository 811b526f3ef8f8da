/*
 * Decides what to do with an incoming intent, storing copies in WallIntentHolder.cachedIntent. As
 * task root it caches the intent, starts the app's launcher activity and closes; otherwise it
 * caches and closes when no uid is stored, closes for a wall intent, and stays open in the
 * remaining case.
 */
package com.callevex.fast.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.wall.WallIntentHolder;

public class FastMetActivity extends FastActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            if (!isTaskRoot()) {
                String uid = PreferenceManager.getUid();
                if (uid != null) {
                    if (WallIntentHolder.isWallIntent(getIntent())) {
                        finish();
                    }
                } else {
                    // A clone is cached so later changes to this activity's Intent do not reach
                    // the stored copy.
                    WallIntentHolder.cachedIntent = (Intent) getIntent().clone();
                    finish();

                }
            } else {
                WallIntentHolder.cachedIntent = (Intent) getIntent().clone();
                Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                startActivity(launchIntent);
                finish();

            }
        } else {
            finish();
        }
    }

}
