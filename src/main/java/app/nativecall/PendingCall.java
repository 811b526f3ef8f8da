/*
 * Holds one native app call: the caller's request code, a random UUID made at construction to name
 * the call, and an intent set later. Static slots hold the current call and a shared cache built
 * at class load.
 */
package app.nativecall;

import android.content.Intent;

import java.util.UUID;

import cache.BoundedCache;

public final class PendingCall {
    public static PendingCall current;
    public static final BoundedCache boundedCache;
    public final int requestCode;
    public final UUID callId;
    public Intent intent;

    static {
        boundedCache = new BoundedCache(16, 0);
    }

    public PendingCall(int requestCode) {
        UUID randomUUID = UUID.randomUUID();
        kotlin.collections.l_2.i(randomUUID, "randomUUID()");
        this.requestCode = requestCode;
        this.callId = randomUUID;
    }
}
