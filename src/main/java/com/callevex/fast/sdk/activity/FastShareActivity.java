/*
 * Wraps one share in its own screen so that its end can be observed. onCreate launches the intent
 * ShareUtils builds from the url and channel extras. onActivityResult then reports to the pages
 * through SdkViewManager.sendBaseToViews and closes.
 */
package com.callevex.fast.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callevex.fast.sdk.manager.SdkViewManager;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.ShareUtils;

/**
 * Shares a link to one app (channel = its package; empty = the chooser) and tells the page when the
 * share is over through resultShareBase: {"key":channel,"base":url}, or '' when no app took it.
 */
public class FastShareActivity extends FastActivity {
    public static final String EXTRA_CHANNEL = "share_channel";
    public static final String EXTRA_URL = "share_url";
    public static final int REQUEST_CODE_SHARE = 1002;

    public static void start(Context context, String channel, String url) {
        Intent starter = new Intent(context, FastShareActivity.class);
        starter.putExtra(EXTRA_CHANNEL, channel);
        starter.putExtra(EXTRA_URL, url);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivityForResult(ShareUtils.createShareIntent(getIntent().getStringExtra(EXTRA_URL), getIntent().getStringExtra(EXTRA_CHANNEL)), REQUEST_CODE_SHARE);
        } catch (Exception e) {
            FastLogger.logError("share error", e);
            // No app could take the intent. The false flag makes the pages receive the empty
            // answer, with no url or channel.
            SdkViewManager.sendBaseToViews(false, null, null);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the share counts as finished, whatever resultCode or data it brings. The
        // url and channel are read back from the intent that started this screen.
        SdkViewManager.sendBaseToViews(true, getIntent().getStringExtra(EXTRA_URL), getIntent().getStringExtra(EXTRA_CHANNEL));
        finish();
    }
}
