package com.xq.dialoglogshow.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xq.dialoglogshow.IShowLoadDataCallback;

import java.util.List;

/**
 * Small working replacement for the log-dialog library com.xq.dialoglogshow, which no registry
 * serves. While started, every resumed activity gets a small "LOG" button; a click opens a dialog
 * with the lines the callback gives, a page at a time ("More" loads the next page).
 */
public class ShowLogManager implements Application.ActivityLifecycleCallbacks {
    public static final int PAGE = 100;
    private static final ShowLogManager instance = new ShowLogManager();

    private Application application;
    private IShowLoadDataCallback callback;

    public static ShowLogManager getInstance() {
        return instance;
    }

    public void start(Application application, IShowLoadDataCallback callback) {
        stop();
        this.application = application;
        this.callback = callback;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void stop() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
        callback = null;
    }

    public void showDialog(Activity activity) {
        final TextView text = new TextView(activity);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);
        final long[] offset = {0};
        final Runnable more = () -> {
            List<String> lines = callback == null ? null : callback.loadData(offset[0], PAGE);
            if (lines != null) {
                for (String line : lines) {
                    text.append(line + "\n\n");
                }
                offset[0] += lines.size();
            }
        };
        more.run();
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("LOG").setView(scroll)
                .setPositiveButton("Close", null).setNeutralButton("More", null).show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> more.run());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(this) != null) {
            return;
        }
        TextView button = new TextView(activity);
        button.setTag(this);
        button.setText("LOG");
        button.setPadding(24, 12, 24, 12);
        button.setBackgroundColor(0xCC000000);
        button.setTextColor(0xFFFFFFFF);
        button.setOnClickListener(v -> showDialog(activity));
        decor.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        View button = activity.getWindow().getDecorView().findViewWithTag(this);
        if (button != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
