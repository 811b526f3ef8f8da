package com.tapjoy;

/**
 * Stand-in for a Tapjoy placement (see Tapjoy). There is no ad server behind it: a content
 * request succeeds with no content available, so nothing is ever ready to show.
 */
public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    public TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
    }

    public void requestContent() {
        if (name == null || name.isEmpty()) {
            listener.onRequestFailure(this, "no placement name");
        } else {
            listener.onRequestSuccess(this);
        }
    }

    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    public void showContent() {
    }
}
