/*
 * Builds the button's views in code. A click does not call the listener directly: it replaces any
 * queued run of one fixed runnable on the given handler, so the owner can cancel a pending click
 * with that runnable.
 */
package com.callevex.fast.sdk.sdkview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.utils.DensityUtils;
import com.callevex.fast.sdk.view.FastLoginBtnBackLayout;

/**
 * One provider button of the login screen: the provider's icon and name on a pill in the theme
 * colour. A click is posted to the screen's handler, which drops it if the screen closes first.
 */
public class LoginButtonView {

    public final FastLoginBtnBackLayout backLayout;
    public final TextView contentView;
    public final Runnable pendingRunnable;

    public LoginButtonView(Context context, Handler handler, int icon, String text, View.OnClickListener listener) {
        // 24dp serves as the icon size, and half of it as the gap before the text; on a density of
        // 2 that is a 48px icon and 24px padding.
        int size = DensityUtils.dpToPx(context, 24f);
        backLayout = new FastLoginBtnBackLayout(context);
        backLayout.setGravity(Gravity.CENTER);
        // Color.parseColor throws IllegalArgumentException if the theme colour string is
        // malformed.
        backLayout.setColorBack(Color.parseColor(SdkConfig.getThemeColor()));
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        backLayout.addView(iconView, size, size);
        contentView = new TextView(context);
        contentView.setText(text);
        contentView.setTextColor(Color.BLACK);
        contentView.setPadding(size / 2, 0, 0, 0);
        backLayout.addView(contentView);
        // The runnable is made once, so removeCallbacks can match it.
        pendingRunnable = () -> listener.onClick(backLayout);
        backLayout.setOnClickListener(v -> {
            // Removing before posting means rapid taps leave only one queued click.
            handler.removeCallbacks(pendingRunnable);
            handler.post(pendingRunnable);
        });
    }

    public Runnable getPendingRunnable() {
        return pendingRunnable;
    }

    public FastLoginBtnBackLayout getBackLayout() {
        return backLayout;
    }

    public View getContentView() {
        return contentView;
    }
}
