package com.callevex.fast.sdk.listener;

/**
 * 登录
 */
public interface FastLoginListener extends FastListener {
    /**
     * 登录成功
     */
    void onSuccess();

    /**
     * 登录失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
