/*
 * Callback taking no arguments that returns a code string on demand.
 */
package com.callevex.fast.sdk.listener;

/**
 * 编码
 */
public interface FastCallLanguageCodeListener extends FastListener {
    String call();
}
