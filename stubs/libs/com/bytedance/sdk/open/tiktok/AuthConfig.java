package com.bytedance.sdk.open.tiktok;

/**
 * Stand-in for the TikTok open SDK's configuration (not served by any registry; sign-in with
 * TikTok is not rebuilt): the app's client key.
 */
public class AuthConfig {
    public final String key;

    public AuthConfig(String key) {
        this.key = key;
    }
}
