/*
 * Single callback with no arguments and no return value, named for an app restart.
 */
package com.callevex.fast.sdk.listener;

public interface FastRestartAppListener extends FastListener {
    void onRestart();
}
