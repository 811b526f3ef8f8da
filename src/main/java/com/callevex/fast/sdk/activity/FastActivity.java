package com.callevex.fast.sdk.activity;

import android.app.Activity;

/**
 * Base of the SDK's own screens. They build their content in code, so nothing is added here.
 */
public class FastActivity extends Activity {
}
