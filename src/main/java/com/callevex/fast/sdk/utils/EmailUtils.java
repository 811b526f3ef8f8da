/*
 * Tells whether a string is non-empty and wholly matches Android's built-in email address pattern.
 */
package com.callevex.fast.sdk.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailUtils {

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
