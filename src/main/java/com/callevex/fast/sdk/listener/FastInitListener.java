package com.callevex.fast.sdk.listener;

/**
 * 初始化SDK
 */
public interface FastInitListener extends FastListener {
    /**
     * 初始化成功
     *
     * @param update      是否有新版本
     * @param forceUpdate 是否必须更新
     * @param desc        初始化返回的 msg
     */
    void onSuccess(boolean update, boolean forceUpdate, String desc);

    /**
     * 初始化失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
