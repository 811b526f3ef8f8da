package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the TikTok open SDK's authorization handler, under the merged name AuthorizeManager
 * uses (not served by any registry; sign-in with TikTok is not rebuilt): the calling activity (b)
 * and the client key (c).
 */
public class i3_2 {
    public final Object b;
    public final Object c;

    public i3_2(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
