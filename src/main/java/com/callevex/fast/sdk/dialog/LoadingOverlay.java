package com.callevex.fast.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callevex.fast.sdk.view.FastLoadingView;

/**
 * Loading overlay factory.
 *
 * Creates a full-screen overlay view with a centered loading indicator.
 */
public class LoadingOverlay {

    /**
     * The overlay uses MATCH_PARENT params, so it covers whatever parent it is added to.
     */
    public static View create(Context context) {
        // Create the main overlay container
        FrameLayout layoutView = new FrameLayout(context);

        // Set layout parameters for the loading view
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        loadingParams.gravity = Gravity.CENTER;

        // Add loading spinner to the overlay
        View loadingWidget = new FastLoadingView(context);
        layoutView.addView(loadingWidget, loadingParams);

        // Set overlay layout parameters and background
        ViewGroup.LayoutParams overlayParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutView.setLayoutParams(overlayParams);
        // Alpha 10 of 255 is about 4% black, which leaves the screen behind almost unchanged.
        layoutView.setBackgroundColor(Color.argb(10, 0, 0, 0));

        // Disable click-through
        layoutView.setClickable(true);

        return layoutView;
    }

}
