package app.startup;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.fast.earn.md.StartActivity;
import com.callevex.fast.sdk.entity.GoogleError;
import com.callevex.fast.sdk.listener.FastIntentListener;
import com.callevex.fast.sdk.utils.DeviceIdUtil;

/**
 * The start intent's result. A Google-services error the user can fix shows its guide, whose
 * result (10010) runs the start again; otherwise the notification permission is asked (10011),
 * after which the start screen logs in.
 */
public final class StartPermissionListener implements FastIntentListener {
    public final StartActivity activity;

    public StartPermissionListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GoogleError googleError) {
        if (googleError != null && googleError.stats != 0 && googleError.canGuideUsers()) {
            googleError.createGoogleDialog(activity, DeviceIdUtil.REQUEST_GOOGLE_SERVICE).show();
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 10011);
    }
}
