package com.tapjoy;

/**
 * Stand-in for Tapjoy's video callbacks (see Tapjoy).
 */
public interface TJPlacementVideoListener {
    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}
