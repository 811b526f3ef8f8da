/*
 * Linear layout that paints a pill-shaped background in a settable colour behind its children. The
 * rectangle tracks the view size, and the corner radius is half the height, so each end is a
 * semicircle.
 */
package com.callevex.fast.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FastLoginBtnBackLayout extends LinearLayout implements IFastView {

    /**
     * Default fill colour is white until setColorBack changes it.
     */
    private int colorBack = Color.WHITE;

    /**
     * Empty until the first onSizeChanged, so nothing visible is drawn before layout.
     */
    private RectF mRectF = new RectF();

    private Paint mPaint = new Paint();

    public FastLoginBtnBackLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(colorBack);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // Drawing before super.dispatchDraw puts the shape behind the children. For a 200x60
        // layout the radius is 30, giving round ends 60 px tall.
        canvas.drawRoundRect(mRectF, getHeight() * 0.5f, getHeight() * 0.5f, mPaint);

        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the pill matched to the current bounds.
        mRectF.set(0f, 0f, w, h);
    }

    /**
     * Updates both the field and the paint, and invalidate triggers a redraw with the new colour.
     */
    public void setColorBack(int colorBack) {
        this.colorBack = colorBack;
        mPaint.setColor(colorBack);
        invalidate();
    }

    public FastLoginBtnBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FastLoginBtnBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FastLoginBtnBackLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
