package com.callevex.fast.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A bare page window, for pop-ups: it loads nothing by itself; its content comes from the page that
 * opened it.
 */
public class FragmentContentView extends SdkView {
    public FragmentContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
