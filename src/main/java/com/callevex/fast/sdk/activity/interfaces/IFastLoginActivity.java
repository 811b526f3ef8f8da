package com.callevex.fast.sdk.activity.interfaces;

import android.view.View;

/**
 * Screen-side operations a login flow calls: loading state, login and register requests, toasts,
 * finishing and dismissal.
 */
public interface IFastLoginActivity {
    View getContentView();

    void showLoading();

    void hideLoading();

    void startLogin(String account, String password,String phone,String customName, boolean oneLoginMode,String optData,String loginType);

    void startRegister(String account, String password,String phone,String customName, boolean oneLoginMode,String optData,String registerType);

    void showToast(String msg);

    void onLoginFinished();

    void dismissLoginPage();
}
