package com.callevex.fast.sdk.listener;

/**
 * 初始化包体依赖注入
 */
public interface FastInDependenceListener extends FastListener {
    /**
     * @param jsonStr 参数字符串
     */
    void onDependence(String jsonStr);
}
