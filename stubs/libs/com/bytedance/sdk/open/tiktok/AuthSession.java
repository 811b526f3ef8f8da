package com.bytedance.sdk.open.tiktok;

/**
 * Stand-in for the TikTok open SDK's authorization session (not served by any registry; sign-in
 * with TikTok is not rebuilt): the apps that may authorize and the handler that starts them.
 */
public class AuthSession {
    public AuthTarget[] targets;
    public AuthHandler authHandler;
}
