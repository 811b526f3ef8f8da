/*
 * Callbacks a web-based login screen receives as pages start, finish or change URL, and when a
 * page asks to open a new window.
 */
package com.callevex.fast.sdk.activity.interfaces;

import android.os.Message;
import android.webkit.WebView;

public interface IFastWebLoginListener {
    void onPageFinished(WebView view);

    void onUrlLoaded(String url);

    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onPageStarted(String url);
}
