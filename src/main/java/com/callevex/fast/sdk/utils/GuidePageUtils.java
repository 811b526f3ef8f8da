package com.callevex.fast.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The start intent and the guide pages shown to a new user.
 */
public class GuidePageUtils {

    /**
     * Hands a push the app was opened from to the push listener, then gives the start result.
     */
    public static void handleStartIntent(Activity activity) {
        FastSDk.getInstance().handleFCMIntent(activity);
        FastSDk.getInstance().showResultStartIntent(true);
    }

    /**
     * Shows the init data's guide images full screen, one per tap; the result follows the last one
     * (at once when there are none).
     */
    public static void showGuidePages(Activity activity) {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        final List<String> pages = pubApp == null ? null : pubApp.guidePages;
        if (pages == null || pages.isEmpty()) {
            FastSDk.getInstance().showGuidePagesResult();
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageView image = new ImageView(activity);
        final int[] index = {0};
        image.setOnClickListener(v -> {
            if (++index[0] < pages.size()) {
                loadImage(image, pages.get(index[0]));
            } else {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> FastSDk.getInstance().showGuidePagesResult());
        loadImage(image, pages.get(0));
        dialog.show();
    }

    public static void loadImage(final ImageView image, final String url) {
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                FastLogger.logError("guide page " + url, e);
            }
            final Bitmap loaded = bitmap;
            image.post(() -> image.setImageBitmap(loaded));
        });
    }
}
