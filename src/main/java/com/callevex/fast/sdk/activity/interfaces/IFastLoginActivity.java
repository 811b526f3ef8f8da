package com.callevex.fast.sdk.activity.interfaces;

import android.view.View;

/**
 * Screen-side operations a login flow calls: the content view, loading state, the provider logins,
 * login and register requests, the terms page and dismissal.
 */
public interface IFastLoginActivity {
    View createContentView();

    void showLoading();

    void googleLogin();

    void startLogin(String ac, String type, String email, String puid, boolean testLogin, String account, String password);

    void startRegister(String ac, String type, String email, String puid, boolean testLogin, String account, String password);

    void openTermsPage(String url);

    void facebookLogin();

    void hideLoading();
}
