/*
 * Receives a WebView's load progress; SdkView treats 100 as finished.
 */
package com.callevex.fast.sdk.sdkview;

import android.webkit.WebView;

public interface WebViewProgressListener {
    void onProgressChanged(WebView view, int newProgress);
}
