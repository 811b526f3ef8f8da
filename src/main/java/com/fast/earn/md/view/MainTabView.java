/*
 * Draws the tab bar's background: a white block from 16 dp down, topped by nine faint stacked
 * lines that arch upward over the selected tab. setIndex records the selected child's span in
 * locationStart, locationCenter and locationEnd, clamped to the view's width, then sets locationY
 * to zero and runs a shared ValueAnimator from 0 to 16 dp whose update listener is given this
 * view. dispatchDraw reads those four fields on every frame, so the arch's shape comes entirely
 * from them; children are drawn last, on top of the background.
 */
package com.fast.earn.md.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import animation.TabIndicatorUpdater;

import display.DisplayUtil;

public final class MainTabView extends ConstraintLayout {
    public static final int INITIAL_INDEX = 0;
    /**
     * Null until the first setIndex call creates it; later calls restart that same instance, and
     * detaching ends it.
     */
    public ValueAnimator animator;
    public final Paint fillPaint;
    /**
     * Pixel offset of the curve's control point above each line; setIndex resets it to 0, which
     * draws straight lines.
     */
    public float locationY;
    public final Paint strokePaint;
    /**
     * Arch endpoints and control x, in this view's pixels; setIndex keeps each within 0 to
     * getWidth().
     */
    public float locationEnd = 0.0f;
    public float locationStart = 0.0f;
    public float locationCenter = 0.0f;
    /**
     * Reused by dispatchDraw for the fill and every line, so drawing allocates no paths.
     */
    public final Path path = new Path();

    public MainTabView(Context context) {
        super(context);
        // All three constructors build the same pair: a 1 dp black anti-aliased stroke for the
        // lines and a white fill for the block.
        Paint paint = new Paint();
        this.strokePaint = paint;
        Paint paint2 = new Paint();
        this.fillPaint = paint2;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dpToPx(1.0f));
        paint.setColor(Color.parseColor("#000000"));
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.parseColor("#FFFFFF"));
    }

    public MainTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Paint paint = new Paint();
        this.strokePaint = paint;
        Paint paint2 = new Paint();
        this.fillPaint = paint2;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dpToPx(1.0f));
        paint.setColor(Color.parseColor("#000000"));
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.parseColor("#FFFFFF"));
    }

    public MainTabView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Paint paint = new Paint();
        this.strokePaint = paint;
        Paint paint2 = new Paint();
        this.fillPaint = paint2;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dpToPx(1.0f));
        paint.setColor(Color.parseColor("#000000"));
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        Path path = this.path;
        path.reset();
        float top = 16;
        // The fill starts at 16 dp, the lowest line, and stays flat; only the lines above it bend.
        path.moveTo(0.0f, DisplayUtil.dpToPx(top));
        path.lineTo(getWidth(), DisplayUtil.dpToPx(top));
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0.0f, getHeight());
        path.close();
        if (canvas != null) {
            canvas.drawPath(path, this.fillPaint);
        }
        // Stroke lines from 8 to 16 with rising alpha, bent around the selected tab
        int offset = 8;
        if (8 < 17) {
            while (true) {
                path.reset();
                // Each pass reuses path for one line at y equal to offset in dp; offset runs 8
                // through 16, giving nine lines.
                float y = DisplayUtil.dpToPx(offset);
                path.moveTo(0.0f, y);
                path.lineTo(this.locationStart, y);
                // A quadratic curve peaks halfway to its control point: with locationY at 48 px
                // the arch rises 24 px above the line, at locationCenter when that lies midway
                // between start and end.
                path.quadTo(this.locationCenter, y - this.locationY, this.locationEnd, y);
                path.lineTo(getWidth(), y);
                Paint paint = this.strokePaint;
                // Alpha runs 0 to 8 out of 255, so the top line is invisible and the stack reads
                // as a faint shadow that darkens toward the fill.
                paint.setAlpha(offset - 8);
                if (canvas != null) {
                    canvas.drawPath(path, paint);
                }
                if (offset == 16) {
                    break;
                } else {
                    offset++;
                }
            }
        }
        // Called after the background so the tab children draw over it.
        super.dispatchDraw(canvas);
    }

    public final float getLocationCenter() {
        return this.locationCenter;
    }

    public final float getLocationEnd() {
        return this.locationEnd;
    }

    public final float getLocationStart() {
        return this.locationStart;
    }

    public final float getLocationY() {
        return this.locationY;
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // end() jumps the animation to its final value and stops it, so it stops running once
            // the view has left the window.
            valueAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Consumes every touch that reaches the bar itself, so taps on gaps between tabs do not
        // fall through to views beneath.
        return true;
    }

    public final void setIndex(View view) {
        boolean running;
        if (view == null) {
            return;
        } else {
            try {
                // Views that are not direct children are ignored, since their x is not in this
                // view's coordinates.
                if (indexOfChild(view) < 0) {
                    return;
                }
                // Example at 3 px per dp: a tab at x 100, width 80 gives start 124, end 156,
                // centre 140; clamping changes values only for tabs partly off the bar.
                float start = view.getX() + DisplayUtil.dpToPx(8.0f);
                this.locationStart = start;
                this.locationEnd = (view.getX() + view.getWidth()) - DisplayUtil.dpToPx(8.0f);
                this.locationCenter = (view.getWidth() * 0.5f) + view.getX();
                this.locationStart = Math.min(getWidth() * 1.0f, Math.max(0.0f, start));
                this.locationEnd = Math.min(getWidth() * 1.0f, Math.max(0.0f, this.locationEnd));
                this.locationCenter = Math.min(getWidth() * 1.0f, Math.max(0.0f, this.locationCenter));
                // Flattening the lines and redrawing now means the arch grows from zero at the new
                // place once the 200 ms delay ends.
                this.locationY = 0.0f;
                invalidate();
                ValueAnimator valueAnimator = this.animator;
                if (valueAnimator == null) {
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(DisplayUtil.dpToPx(0.0f), DisplayUtil.dpToPx(16.0f));
                    ofFloat.setStartDelay(200L);
                    ofFloat.setDuration(300L);
                    // Tension 4 makes the arch overshoot past 16 dp before settling.
                    ofFloat.setInterpolator(new OvershootInterpolator(4.0f));
                    ofFloat.addUpdateListener(new TabIndicatorUpdater(this));
                    this.animator = ofFloat;
                    ofFloat.start();
                    return;
                }
                if (valueAnimator != null && valueAnimator.isRunning()) {
                    running = true;
                } else {
                    running = false;
                }
                // A run already in progress is not restarted; the newly stored span is used by its
                // remaining frames.
                if (running) {
                    return;
                }
                ValueAnimator valueAnimator2 = this.animator;
                if (valueAnimator2 != null) {
                    valueAnimator2.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setLocationCenter(float locationCenter) {
        this.locationCenter = locationCenter;
    }

    public final void setLocationEnd(float locationEnd) {
        this.locationEnd = locationEnd;
    }

    public final void setLocationStart(float locationStart) {
        this.locationStart = locationStart;
    }

    public final void setLocationY(float locationY) {
        this.locationY = locationY;
    }
}
