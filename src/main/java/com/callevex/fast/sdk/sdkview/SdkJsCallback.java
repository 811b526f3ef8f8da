package com.callevex.fast.sdk.sdkview;

/**
 * What the page bridge asks of the view that hosts it.
 */
public interface SdkJsCallback {
    String getLoadUrl();
}
