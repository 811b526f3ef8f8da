/*
 * Frame layout that inflates the SDK loading layout into itself from every constructor. Drawing
 * and measuring are passed straight to FrameLayout.
 */
package com.callevex.fast.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.callevex.fast.sdk.R;

/**
 * 加载视图
 */
public class FastLoadingView extends FrameLayout implements IFastView {

    public FastLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public FastLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FastLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FastLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflating with this as parent attaches the layout's root as a child immediately, so the view
     * is complete once construction returns.
     */
    private void initView(Context context) {
        //初始化视图
        LayoutInflater.from(context)
                .inflate(R.layout.fast_sdk_loading_layout, this);

    }


    /**
     * Delegates unchanged. A ViewGroup skips onDraw by default unless it has a background or
     * drawing is enabled.
     */
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
