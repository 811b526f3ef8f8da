/*
 * Thin horizontal bar that animates a translucent red line growing outward from the centre as an
 * indeterminate progress indicator. Two animators in one set move the left end toward 0 and the
 * right end toward the full width, and each setter triggers a redraw. openAnimation starts or
 * resumes the set. endAnimation and detaching stop it and collapse the line to zero length.
 */
package com.callevex.fast.sdk.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.callevex.fast.sdk.utils.DensityUtils;

public class FastWebProgress extends View implements IFastView {

    /**
     * 动画管理器
     */
    private AnimatorSet mAnimatorSet;


    private Paint mPaint;

    /**起始的位置*/
    private float lineStartX = 0;
    /**
     * Right end of the line. It starts at 0 together with lineStartX, so nothing is drawn until
     * animated.
     */
    private float linEndX = 0f;


    public FastWebProgress(Context context) {
        super(context);
        initData(context);
    }


    private void initData(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#99ff0000"));
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height spec other than EXACTLY is replaced by an exact 5 dp, so wrap_content and
        // unspecified heights become a 5 dp bar.
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext().getApplicationContext(), 5f), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke as wide as the view's height makes the line fill the full bar thickness.
        mPaint.setStrokeWidth(h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn along the vertical centre, so with the stroke equal to the height it spans top to
        // bottom.
        canvas.drawLine(lineStartX, getHeight() * 0.5f, linEndX, getHeight() * 0.5f, mPaint);
    }


    /**
     * postInvalidate lets the animators or any thread request a redraw.
     */
    public void setLinEndX(float linEndX) {
        this.linEndX = linEndX;
        postInvalidate();
    }

    public void setLineStartX(float lineStartX) {
        this.lineStartX = lineStartX;
        postInvalidate();
    }

    public FastWebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public FastWebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public FastWebProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData(context);
    }


    public void openAnimation(){

        // Posting runs the setup after layout, so getWidth is known when the ranges are computed.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(null == mAnimatorSet){
                        mAnimatorSet = new AnimatorSet();
                        // For a width of 1000 the left end goes from 460 to 0 and the right end
                        // from 540 to 1000 in 600 ms. Then both restart, so an 80 px centre
                        // segment keeps expanding to the edges.
                        ValueAnimator animator1 = ValueAnimator.ofFloat(0.46f * getWidth(), 0);
                        animator1.setDuration(600);
                        animator1.setRepeatCount(ValueAnimator.INFINITE);
                        animator1.setRepeatMode(ValueAnimator.RESTART);
                        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setLineStartX((float) animation.getAnimatedValue());
                            }
                        });

                        ValueAnimator animator2 = ValueAnimator.ofFloat(0.54f * getWidth(), getWidth());
                        animator2.setDuration(600);
                        animator2.setRepeatCount(ValueAnimator.INFINITE);
                        animator2.setRepeatMode(ValueAnimator.RESTART);
                        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setLinEndX((float) animation.getAnimatedValue());
                            }
                        });

                        mAnimatorSet.playTogether(animator1,animator2);
                        mAnimatorSet.start();

                    }else if(!mAnimatorSet.isRunning()){
                        mAnimatorSet.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If setup fails, the ends are zeroed so no partial line stays visible.
                    restoration();
                }
            }
        });
    }


    /**
     * Both ends at 0 give a zero-length line, which draws nothing with the paint's default butt
     * cap.
     */
    private void restoration() {
        try {
            setLinEndX(0f);
            setLineStartX(0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void endAnimation(){
        try {
            // Posted so it runs on the UI thread after any pending openAnimation, and ending and
            // collapsing happen in that order.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(null != mAnimatorSet){
                            mAnimatorSet.end();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    restoration();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Ending the animation on detach stops the infinite animators from running while the view
        // is off screen.
        endAnimation();
        super.onDetachedFromWindow();
    }

}
