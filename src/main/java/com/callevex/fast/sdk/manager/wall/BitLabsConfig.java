package com.callevex.fast.sdk.manager.wall;

import android.text.TextUtils;

import com.callevex.fast.sdk.entity.FastInitData;

/**
 * The BitLabs wall is on when the init data carries its token.
 */
public class BitLabsConfig {
    public static boolean isEnabled(FastInitData data) {
        return data != null && data.pubApp != null && !TextUtils.isEmpty(data.pubApp.bitLabsToken);
    }
}
