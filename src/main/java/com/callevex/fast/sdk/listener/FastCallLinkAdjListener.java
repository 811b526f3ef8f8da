/*
 * Callback that gets deep-link parameters as a string and returns a string.
 */
package com.callevex.fast.sdk.listener;

/**
 * adjust深度链接参数回调
 */
public interface FastCallLinkAdjListener extends FastListener {
    String loadDeepLink(String params);
}
