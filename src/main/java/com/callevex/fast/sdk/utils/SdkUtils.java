package com.callevex.fast.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.callevex.fast.sdk.listener.FastCallLanguageCodeListener;
import com.callevex.fast.sdk.manager.SdkManager;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Small shared helpers: the language code the texts are picked by, fixed toast texts, and the
 * names and signatures of other apps.
 */
public class SdkUtils {

    /**
     * The code given by FastSDk.setLanguageCallback, else the device language, e.g. "pt".
     */
    public static String getLanguage() {
        FastCallLanguageCodeListener listener = SdkManager.getInstance().languageCodeListener;
        String code = listener == null ? null : listener.call();
        return TextUtils.isEmpty(code) ? Locale.getDefault().getLanguage() : code;
    }

    public static String getFacebookFailedText() {
        return "facebook login failed";
    }

    public static String getLoginFailedText() {
        return "Incorrect email or password";
    }

    /**
     * A class name inside a package, e.g. ("a.b", "ui.Main") gives "a.b.ui.Main".
     */
    public static String getClassName(String packageName, String name) {
        return packageName + "." + name;
    }

    /**
     * The MD5 of each signing certificate of the package, in lower-case hex; empty when the
     * package is not installed.
     */
    public static ArrayList<String> getSignatures(Context context, String packageName) {
        ArrayList<String> list = new ArrayList<>();
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(signature.toByteArray())) {
                    hex.append(String.format("%02x", b));
                }
                list.add(hex.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
