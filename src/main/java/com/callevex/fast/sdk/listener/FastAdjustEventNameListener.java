/*
 * Callback that takes an event name and returns a string for it.
 */
package com.callevex.fast.sdk.listener;

/**
 * adjust 增加事件
 */
public interface FastAdjustEventNameListener extends FastListener {
    String call(String event);
}
