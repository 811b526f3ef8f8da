package com.fast.earn.md.enpty;

/**
 * What the init callback hands to the main screen: whether an update is offered, whether it is
 * forced, and its message.
 */
public final class UpData {
    public boolean upData;
    public boolean forcibly;
    public String msg;
}
