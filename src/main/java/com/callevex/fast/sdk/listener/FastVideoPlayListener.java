package com.callevex.fast.sdk.listener;

import com.tapjoy.TJPlacement;

public interface FastVideoPlayListener extends FastListener {
    void onLoadIn();

    /**
     * nssage carries the error text for the given placement.
     */
    void onVideoError(TJPlacement tjPlacement, String nssage);

    void onVideoComplete(TJPlacement tjPlacement);
}
