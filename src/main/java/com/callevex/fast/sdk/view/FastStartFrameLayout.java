/*
 * Frame layout that detects a leftward horizontal swipe over its content and reports it through a
 * callback instead of passing the gesture on. It looks for a ViewPager as its first child after
 * layout. On finger-up it intercepts only when that pager exists, the callback allows it, and the
 * movement is mostly horizontal and more than 20 px to the left.
 */
package com.callevex.fast.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class FastStartFrameLayout extends FrameLayout implements IFastView {

    private Callback mCallback;

    /**
     * Set only if the first child is a ViewPager. It stays null otherwise, which disables the
     * swipe jump.
     */
    private ViewPager mViewPager;

    /**
     * Touch-down position used as the origin for the swipe distance on finger-up.
     */
    private float downX = 0f;
    private float downY = 0f;

    public FastStartFrameLayout(Context context) {
        super(context);
        initView(context);
    }

    public FastStartFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FastStartFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FastStartFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        // Posting defers the lookup until children from XML have been added, since they are not
        // yet present inside the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                if(getChildCount() > 0){

                    View viewAt = getChildAt(0);
                    if(viewAt instanceof ViewPager){
                        mViewPager = (ViewPager) viewAt;
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The down event is never intercepted; only the start point is recorded.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:


                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;

                // For dx = -50 and dy = 10 the swipe is horizontal and past -20, so onJump fires.
                // A value of dx = -15 or a rightward swipe falls through to the default.
                if(mViewPager != null
                        && null!= mCallback && mCallback.isItPossibleToIntercept()
                        && Math.abs(dx)>Math.abs(dy)
                        && dx < -20){

                    mCallback.onJump(this);
                    // Returning true takes the gesture away from the children, so the pager does
                    // not also handle this finger-up.
                    return true;
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * isItPossibleToIntercept gates the swipe, and onJump receives this layout when the swipe is
     * taken.
     */
    public interface Callback{
        //是否可以拦截
        boolean isItPossibleToIntercept();

        //当拦截时,回调
        void onJump(View view);
    }
}
