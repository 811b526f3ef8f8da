/*
 * Bundles the Google and Facebook login click handlers and a Facebook on/off flag, all fixed at
 * construction. A container view is set afterwards and stays null until setViewGroup runs.
 */
package com.callevex.fast.sdk.entity;

import android.view.View;
import android.view.ViewGroup;

public class FastLoginUI extends FastData {
    private View.OnClickListener googleLogin,facebookLogin;
    private boolean facebookEnable;
    private ViewGroup mViewGroup;

    /**
     * Arguments are the flag, then Google, then Facebook. Both listeners share one type, so
     * swapping them still compiles.
     */
    public FastLoginUI(boolean facebookEnable,View.OnClickListener googleLogin, View.OnClickListener facebookLogin) {
        this.facebookEnable = facebookEnable;
        this.googleLogin = googleLogin;
        this.facebookLogin = facebookLogin;
    }

    public View.OnClickListener getFacebookLogin() {
        return facebookLogin;
    }

    public View.OnClickListener getGoogleLogin() {
        return googleLogin;
    }

    public ViewGroup getViewGroup() {
        return mViewGroup;
    }

    public boolean isFacebookEnable() {
        return facebookEnable;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
    }
}
