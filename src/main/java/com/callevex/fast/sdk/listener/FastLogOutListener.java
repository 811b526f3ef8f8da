/*
 * Callback that gets the uid string of the user who logged out.
 */
package com.callevex.fast.sdk.listener;

/**
 * 退出登录监听
 */
public interface FastLogOutListener extends FastListener {
    void onLogOut(String uid);
}
