package com.callevex.fast.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Where TikTok's authorization answer arrives. The auth code goes back to the login screen, which
 * logs in with it from onNewIntent.
 */
public class TikTokEntryActivity extends FastActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, FastLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(FastLoginWebViewActivity.EXTRA_TIKTOK_DATA, getIntent().getStringExtra("_bytedance_params_authcode"));
        startActivity(intent);
        finish();
    }
}
