package com.callevex.fast.sdk.listener;

import com.tapjoy.TJPlacement;

public interface FastVideoPlayListener extends FastListener {
    void onLoadIn();

    /**
     * message carries the error text for the given placement.
     */
    void onVideoError(TJPlacement tjPlacement, String message);

    void onVideoComplete(TJPlacement tjPlacement);
}
