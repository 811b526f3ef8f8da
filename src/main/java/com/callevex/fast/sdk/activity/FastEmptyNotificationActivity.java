/*
 * Settles whether the app may post notifications and passes the outcome to
 * SdkManager.onNotificationResult before finishing. On API 33 and above it requests
 * POST_NOTIFICATIONS at runtime; below that it reads the current state from LoginStateManager.
 * When the answer is no, a NotificationConfirmDialog offers to open system settings. Cancelling
 * the dialog reports false, while confirming sets waitingForSettings so that onRestart re-reads
 * the state when the user comes back and reports it.
 */
package com.callevex.fast.sdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.callevex.fast.sdk.dialog.NotificationConfirmDialog;
import com.callevex.fast.sdk.manager.LoginStateManager;
import com.callevex.fast.sdk.manager.SdkManager;

//检查通知权限
public class FastEmptyNotificationActivity extends FastActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are ignored
     * there.
     */
    public static final int REQUEST_CODE_NOTIFICATION = 1003;

    /**
     * Set only after a settings page is launched from the dialog, so onRestart acts only on the
     * return from settings and not on other restarts.
     */
    public boolean waitingForSettings = false; // 用于跟踪是否正在等待设置返回
    public String message;

    /**
     * NEW_TASK lets a non-Activity context start it, and CLEAR_TOP with SINGLE_TOP reuse an
     * instance already in the task instead of stacking a second one.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FastEmptyNotificationActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false selects the first-entry branch, which either requests the permission or reads the
        // setting depending on API level.
        checkPermission(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_NOTIFICATION == requestCode) {
            // Grant state is re-read instead of relying on grantResults; a denial now leads to the
            // settings dialog.
            checkPermission(true);
            return;
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (waitingForSettings) {
            waitingForSettings = false; // 重置标志

            // The state is read again because the user may have changed it in settings, and it is
            // reported whatever it is before the screen closes.
            boolean notificationAllowed = LoginStateManager.LoginStateHolder.getInstance().isNotificationEnabled(this.getApplicationContext());
            SdkManager.getInstance().onNotificationResult(notificationAllowed);
            finish();
        }
    }

    /**
     * isResult true comes only from onRequestPermissionsResult, which follows the request made on
     * API 33 and above, so that branch checks the runtime permission without an API test.
     */
    public final void checkPermission(boolean isResult) {
        if (isResult) {
            int result = ContextCompat.checkSelfPermission(FastEmptyNotificationActivity.this, Manifest.permission.POST_NOTIFICATIONS);
            if (result == PackageManager.PERMISSION_DENIED) {
                showSettingsDialog();
            } else {
                SdkManager.getInstance().onNotificationResult(true);
                finish();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int result = ContextCompat.checkSelfPermission(FastEmptyNotificationActivity.this, Manifest.permission.POST_NOTIFICATIONS);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    SdkManager.getInstance().onNotificationResult(true);
                    finish();
                } else {
                    // The answer arrives in onRequestPermissionsResult with
                    // REQUEST_CODE_NOTIFICATION, which calls back here with isResult true.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_NOTIFICATION);
                }
            } else {
                // Below API 33 there is no runtime prompt, so the setting is read directly.
                boolean notificationAllowed = LoginStateManager.LoginStateHolder.getInstance().isNotificationEnabled(this.getApplicationContext());

                if (notificationAllowed) {
                    SdkManager.getInstance().onNotificationResult(true);
                    finish();
                } else {
                    showSettingsDialog();
                }
            }
        }
    }

    /**
     * Confirm sends the user to settings and keeps this activity open; cancel reports false and
     * closes.
     */
    public final void showSettingsDialog() {
        NotificationConfirmDialog dialog = new NotificationConfirmDialog(this, new NotificationConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                try {
                    // Tries the app's own details page first, then the list of apps, then general
                    // settings; each fallback runs only when the previous startActivity throws.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 备选方案：尝试打开通用设置页面
                    try {
                        Intent fallbackIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(fallbackIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // 最终备选方案：打开系统设置
                        Intent lastEffortIntent = new Intent(Settings.ACTION_SETTINGS);
                        lastEffortIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lastEffortIntent);
                    }
                }
                // Set whichever settings page was started, so onRestart reports the state on
                // return.
                waitingForSettings = true;
            }

            @Override
            public void onCancel() {
                SdkManager.getInstance().onNotificationResult(false);
                finish();
            }
        });
        dialog.show();
    }
}
