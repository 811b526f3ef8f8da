package com.callevex.fast.sdk.listener;

public interface FastVideoInitListener extends FastListener {
    /**
     * Called when no content is available; there is no success callback here.
     */
    void noContentAvailable();
}
