package com.callevex.fast.sdk.listener;

/**
 * 初始化引导监听回调
 */
public interface FastGuideListener extends FastListener {

    /**
     * 引导完成回调
     */
    void onResult();
}
