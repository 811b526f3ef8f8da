/*
 * Callback reporting success, an error with code and message, or a dialog code.
 */
package com.callevex.fast.sdk.listener;

public interface FastGoogleServiceCallback extends FastListener {
    void onSuccess();

    void onError(int code, String message);

    void onShowGoogleDialog(int code);
}
