package com.callevex.fast.sdk.manager.fullwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevex.fast.sdk.R;
import com.callevex.fast.sdk.activity.FastEmptyActivity;
import com.callevex.fast.sdk.manager.img.ImageLoader;
import com.callevex.fast.sdk.utils.FastLogger;

/**
 * The full-screen window the time module shows over any app, which needs the overlay permission:
 * the start window, or with a text the reward window showing the gold won. A tap closes it.
 * Called on the main thread.
 */
public class FullWindowManager {

    public static class Holder {
        public static final FullWindowManager instance = new FullWindowManager();

        public static FullWindowManager getInstance() {
            return instance;
        }
    }

    public View window;

    /**
     * Replaces the window shown, if any. The image is the offer icon ImageLoader holds for that
     * address, when it has one.
     */
    public void show(final Context context, String text, String imageUrl) {
        if (!canShowWindow(context)) {
            return;
        }
        hide(context);
        boolean money = !TextUtils.isEmpty(text);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(money ? R.drawable.fast_sdk_full_window_money_end_back : R.drawable.fast_sdk_offer_full_window_back);
        ImageView mark = new ImageView(context);
        mark.setImageResource(money ? R.mipmap.fast_sdk_full_window_complete_icon : R.mipmap.fast_sdk_full_window_start_icon);
        layout.addView(mark);
        Bitmap icon = ImageLoader.Holder.getInstance().get(imageUrl);
        if (icon != null) {
            ImageView offer = new ImageView(context);
            offer.setImageBitmap(icon);
            layout.addView(offer);
        }
        if (money) {
            TextView gold = new TextView(context);
            gold.setText(text);
            layout.addView(gold);
        }
        layout.setOnClickListener(v -> hide(context));
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, type, 0, PixelFormat.TRANSLUCENT);
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(layout, params);
            window = layout;
        } catch (Exception e) {
            FastLogger.logError("full window", e);
        }
    }

    public void hide(Context context) {
        View shown = window;
        window = null;
        if (shown != null) {
            try {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(shown);
            } catch (Exception e) {
                FastLogger.logError("full window", e);
            }
        }
    }

    public void release(Context context) {
        hide(context);
    }

    /**
     * Opens the overlay-permission settings through FastEmptyActivity, which the time module
     * finishes once the permission is granted.
     */
    public static void requestOverlayPermission(Context context) {
        FastEmptyActivity.start(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    /**
     * Whether the window may be shown over other apps.
     */
    public static boolean canShowWindow(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
