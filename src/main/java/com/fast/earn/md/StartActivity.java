/*
 * Runs the startup screen. onCreate shows activity_start, calls AppUtils.requestData, then hands
 * the launch to FastSDk's handleStartIntent with a StartPermissionListener. Two results continue
 * that flow. An activity result for DeviceIdUtil.REQUEST_GOOGLE_SERVICE repeats the start
 * handling, and a permission result for request 10011 starts the SDK login with a
 * StartLoginListener.
 */
package com.fast.earn.md;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.startup.StartLoginListener;
import app.startup.StartPermissionListener;

import com.fast.earn.md.application.FastEarnApp;
import com.fast.earn.md.utils.AppUtils;
import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.utils.DeviceIdUtil;

public class StartActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the start handling from onCreate with a new listener. Other request codes are
        // ignored.
        if (requestCode == DeviceIdUtil.REQUEST_GOOGLE_SERVICE) {
            FastSDk.getInstance().handleStartIntent(this, new StartPermissionListener(this));
        }
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        FastEarnApp.instance.exitApp();
        throw null;
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R$layout.activity_start);
        AppUtils.requestData(this);
        FastSDk.getInstance().handleStartIntent(this, new StartPermissionListener(this));
    }

    @Override // androidx.core.app.ComponentActivity, android.app.Activity, androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is checked. grantResults are not read, so login starts whatever
        // the user chose.
        if (requestCode == 10011) {
            FastSDk.getInstance().login(this, new StartLoginListener(this));
        }
    }
}
