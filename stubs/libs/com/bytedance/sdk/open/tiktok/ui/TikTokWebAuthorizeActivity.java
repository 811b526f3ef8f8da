package com.bytedance.sdk.open.tiktok.ui;

import android.app.Activity;

/**
 * Stand-in for the TikTok open SDK's web authorization screen (not served by any registry; sign-in
 * with TikTok is not rebuilt): an empty screen. TikTok's answer reaches the app through its
 * TikTokEntryActivity.
 */
public class TikTokWebAuthorizeActivity extends Activity {
}
