package com.bytedance.sdk.open.tiktok;

import android.os.Bundle;

/**
 * Stand-in for the TikTok open SDK's authorization request (not served by any registry; sign-in
 * with TikTok is not rebuilt): the scope, the state and the activity the answer goes to.
 */
public class AuthRequest {
    public String scope;
    public String state;
    public String entryActivity;

    public void toBundle(Bundle bundle) {
        bundle.putString("_bytedance_params_scope", scope);
        bundle.putString("_bytedance_params_state", state);
        bundle.putString("_bytedance_params_from_entry", entryActivity);
    }
}
