package com.callevex.fast.sdk.listener;

import java.util.Map;

/**
 * 接收push信息
 */
public interface FastPushListener extends FastListener {
    /**
     * 接收push信息
     *
     * @param data         后台数据
     * @param isForeground true:前台true，false:后台
     */
    void receive(Map<String, String> data, boolean isForeground);
}
