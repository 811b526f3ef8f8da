/*
 * AppCompat text view that prepares a round-capped anti-aliased stroke paint 2 dp wide in every
 * constructor. Its drawing passes straight to the text view.
 */
package com.callevex.fast.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.callevex.fast.sdk.utils.DensityUtils;

public class FastRefreshTextView extends AppCompatTextView implements IFastView {

    //画笔
    private Paint mPaint;

    //描边画笔宽度
    private float mStrokeWidth;

    public FastRefreshTextView(@NonNull Context context) {
        super(context);
        initData(context);
    }

    public FastRefreshTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public FastRefreshTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }


    /**
     * The stroke width is converted from 2 dp to pixels, so it scales with screen density.
     */
    private void initData(Context context) {
        mStrokeWidth = DensityUtils.dpToPx(context, 2f);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        //抗锯齿
        mPaint.setAntiAlias(true);
        //线条大小
        mPaint.setStrokeWidth(mStrokeWidth);
        //线条头端形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
