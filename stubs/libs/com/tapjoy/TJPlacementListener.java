package com.tapjoy;

/**
 * Stand-in for Tapjoy's placement callbacks (see Tapjoy).
 */
public interface TJPlacementListener {
    void onRequestSuccess(TJPlacement placement);

    void onRequestFailure(TJPlacement placement, String message);

    void onContentReady(TJPlacement placement);
}
