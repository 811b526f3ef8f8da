package com.callevex.fast.sdk.listener;

/**
 * 初始化SDK
 */
public interface FastInitListener extends FastListener {
    /**
     * 初始化成功
     *
     * @param isLogin          是否需要登录
     * @param isFastPlatform   当前登录是否是FAST平台
     * @param gameLogOutAction 游戏内退出登录action
     */
    void onSuccess(boolean isLogin, boolean isFastPlatform, String gameLogOutAction);

    /**
     * 初始化失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
