package com.callevex.fast.sdk.listener;

/**
 * 基础监听
 */
public interface FastListener {
}
