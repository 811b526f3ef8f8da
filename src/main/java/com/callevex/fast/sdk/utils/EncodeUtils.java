package com.callevex.fast.sdk.utils;

import android.util.Base64;

public class EncodeUtils {

    /**
     * Base64 without line breaks, as bytes.
     */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
