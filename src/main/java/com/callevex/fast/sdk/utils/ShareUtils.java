package com.callevex.fast.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.activity.FastShareActivity;

/**
 * Shares text through the system: to one app when a channel (its package) is given, else through
 * the chooser.
 */
public class ShareUtils {
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static Intent createShareIntent(String text, String channel) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(channel)) {
            return intent.setPackage(channel);
        }
        return Intent.createChooser(intent, null);
    }

    public static boolean shareText(Context context, String text, String channel) {
        return AppUtils.startActivity(context, createShareIntent(text, channel));
    }

    /**
     * With isCallback the page is told when the share is over (resultShareBase).
     */
    public static void shareInviteLink(Context context, String link, boolean isCallback) {
        if (isCallback) {
            FastShareActivity.start(context, null, link);
        } else {
            shareText(context, link, null);
        }
    }

    public static void shareInviteUrl(String url) {
        shareText(FastSDk.getInstance().loadContext(), url, null);
    }

    public static boolean shareFacebook(String channel, String url) {
        return shareText(FastSDk.getInstance().loadContext(), url, TextUtils.isEmpty(channel) ? FACEBOOK_PACKAGE : channel);
    }
}
