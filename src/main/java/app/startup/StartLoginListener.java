package app.startup;

import android.content.Intent;

import com.fast.earn.md.MainActivity;
import com.fast.earn.md.StartActivity;
import com.callevex.fast.sdk.listener.FastLoginListener;

/** A login opens the main screen; a login left or failed closes the start screen. */
public final class StartLoginListener implements FastLoginListener {
    public final StartActivity activity;

    public StartLoginListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void onError(int code, String msg) {
        activity.finish();
    }
}
