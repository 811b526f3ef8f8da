/*
 * Callback with no arguments and no return value, used as a bare signal.
 */
package com.callevex.fast.sdk.listener;

public interface FastNotificationCallback extends FastListener {
    void result();
}
