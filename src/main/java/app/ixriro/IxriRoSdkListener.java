/*
 * Reacts to SDK logout and dependence signals through the shared FastEarnApp. Logout starts
 * StartActivity as the root of a fresh task. Signals -1, -2 and -3 call relaunchWithTab on the
 * main activity with a tab label read from string resources, -11 and -12 show or hide its toggle
 * view, and any other signal is only logged. Every signal case does nothing when app.mainActivity
 * is null at that moment.
 */
package app.ixriro;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fast.earn.md.MainActivity;
import com.fast.earn.md.R$string;
import com.fast.earn.md.StartActivity;
import com.fast.earn.md.application.FastEarnApp;
import com.fast.earn.md.databinding.ActivityMainBinding;
import com.callevex.fast.sdk.listener.FastInDependenceListener;
import com.callevex.fast.sdk.listener.FastLogOutListener;

import java.util.Objects;

public final class IxriRoSdkListener implements FastInDependenceListener, FastLogOutListener {

    public final FastEarnApp app;

    public IxriRoSdkListener(FastEarnApp app) {
        this.app = app;
    }

    @Override
    public void onLogOut(String uid) {
        Context context = app;
        Intent intent = new Intent(context, StartActivity.class);
        // CLEAR_TASK together with NEW_TASK wipes the existing task so StartActivity becomes its
        // only activity; NEW_TASK is also required because an application context, not an
        // activity, does the starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDependence(String signal) {
        // Objects.equals keeps a null signal from throwing; null matches no case and ends in the
        // log branch.
        if (Objects.equals(signal, "-1")) {
            MainActivity activity = app.mainActivity;
            if (activity != null) {
                // The label is looked up on each call, so signal -1 passes whatever cp_offer holds
                // for the current locale.
                activity.relaunchWithTab(app.getApplicationContext().getString(R$string.cp_offer));
            }
        } else if (Objects.equals(signal, "-2")) {
            MainActivity activity = app.mainActivity;
            if (activity != null) {
                activity.relaunchWithTab(app.getApplicationContext().getString(R$string.cp_shop));
            }
        } else if (Objects.equals(signal, "-3")) {
            MainActivity activity = app.mainActivity;
            if (activity != null) {
                activity.relaunchWithTab(app.getApplicationContext().getString(R$string.cp_oks));
            }
        } else if (Objects.equals(signal, "-11")) {
            MainActivity mainActivity = app.mainActivity;
            if (mainActivity != null) {
                // The view stays null when the binding has not been set, so the visibility change
                // is skipped instead of throwing.
                View view = null;
                ActivityMainBinding binding = mainActivity.binding;
                if (binding != null) {
                    view = binding.toggleView;
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else if (Objects.equals(signal, "-12")) {
            MainActivity mainActivity = app.mainActivity;
            if (mainActivity != null) {
                View view = null;
                ActivityMainBinding binding = mainActivity.binding;
                if (binding != null) {
                    view = binding.toggleView;
                }
                if (view != null) {
                    // GONE removes the toggle from layout entirely, which -11 undoes by making it
                    // VISIBLE again.
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            Log.d("12345", "onDependence: " + signal);
        }
    }
}
