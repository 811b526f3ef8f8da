/*
 * Gives callers stub entry points: the void hooks ignore their arguments, and isEnabled and
 * isValid return false for every input, so checks through them always come out false.
 */
package com.callevex.fast.sdk.manager;

import android.webkit.WebView;

import io.adjoe.sdk.Adjoe;

/**
 * No-op hooks for WebView and Adjoe integration.
 */
public class WebViewHelper {

    public static void initWebView(WebView webView) {
    }

    public static void initAdjoe(String userId, Adjoe.Options options) {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isValid(Object obj) {
        return false;
    }

    public static void resumeWebView(WebView webView) {
    }

    public static void pauseWebView(WebView webView) {
    }

    public static void destroyWebView(WebView webView) {
    }
}
