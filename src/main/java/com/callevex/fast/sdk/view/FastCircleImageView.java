/*
 * Image view that clips its drawing to a circle centred in the view. The radius is half the width,
 * so the result is a full circle only when the view is square.
 */
package com.callevex.fast.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FastCircleImageView extends ImageView implements IFastView {

    private Path path = new Path();

    public FastCircleImageView(Context context) {
        super(context);
    }

    public FastCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FastCircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip is saved and restored around the draw so it does not leak into later drawing on
        // the same canvas.
        canvas.save();
        path.reset();
        // For a 100x60 view the circle is centred at (50,30) with radius 50, so the top and bottom
        // are cut by the view bounds rather than by the circle.
        path.addCircle(getWidth() * 0.5f, getHeight() * 0.5f, getWidth() * 0.5f, Path.Direction.CCW);
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }

}
