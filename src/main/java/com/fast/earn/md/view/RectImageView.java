/*
 * An image view measured with its width spec standing in for the height spec as well, so the
 * height is bound by the same constraint the parent gives the width.
 */
package com.fast.earn.md.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class RectImageView extends AppCompatImageView {
    public RectImageView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public RectImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public RectImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Example: with an exact width spec of 300 px the height spec is also exactly 300 px, so the
     * view measures 300 by 300 whatever its layout height says.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width spec, so the view stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
