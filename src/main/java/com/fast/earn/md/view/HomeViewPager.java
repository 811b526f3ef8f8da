/*
 * A ViewPager that ignores every user touch: it neither intercepts nor handles motion events, so
 * pages change only from code.
 */
package com.fast.earn.md.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class HomeViewPager extends ViewPager {
    public HomeViewPager(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HomeViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "set");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves each gesture to the child views instead of the pager taking
        // swipes.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
