/*
 * Single-method callback that delivers an ad ID string, with no failure method.
 */
package com.callevex.fast.sdk.listener;

public interface FastGoogleAdIdListener extends FastListener {
    void onSuccess(String googleAdId);
}
