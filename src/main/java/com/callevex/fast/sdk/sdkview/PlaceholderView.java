/*
 * Web view that loads nothing by itself: onStart does no work, and a page appears only when a
 * caller passes an address to loadUrl.
 */
package com.callevex.fast.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlaceholderView extends SdkView {
    /**
     * The constructors chain to the four-argument form, filling in null or zero defaults.
     */
    public PlaceholderView(@NonNull Context context) {
        this(context, null);
    }

    public PlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


    }

    @Override
    public void onStart() {

    }

    /**
     * Makes the inherited loadWebUrl public, so outside code can choose the page.
     */
    public void loadUrl(String url) {
        loadWebUrl(url);
    }
}
