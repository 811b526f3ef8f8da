/*
 * Hooks that let the host app adjust login-screen views, including the close image with a colour
 * array; each boolean hook decides whether the default setup for its view is replaced or kept.
 */
package com.callevex.fast.sdk.listener;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.fast.sdk.entity.FastLoginUI;

/**
 * 部分UI设置
 */
public interface FastUIViewInterceptor extends FastListener {
    /**
     * return true，拦截默认设置，返回false：增加回调
     */
    boolean createLoginRootView(Context context, FastLoginUI ui);

    /**
     * return true，拦截默认设置，返回false：增加回调
     */
    boolean initLoginTopImgView(ImageView fastCloseImg, int[] color);

    /**
     * This hook returns void, so it gets the email button but cannot suppress the default setup.
     */
    void createLoginWithEmailBtn(TextView emailBtn);

    /**
     * return true，拦截默认设置，返回false：增加回调
     */
    boolean initLoginTopTextView(TextView textView);
}
