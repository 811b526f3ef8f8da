/*
 * Holds style identifiers; Theme_IxriRo keeps its exact spelling and sits apart at 2131821087,
 * below the app_ entries that start at 2131821609.
 */
package com.fast.earn.md;

public final class R$style {
    private R$style() {
    }

    public static final int Theme_IxriRo = 2131821087;
    public static final int app_WebViewActivity_theme = 2131821609;
    public static final int app_loginactivity = 2131821611;
    public static final int app_mainactivity = 2131821612;
    public static final int dialog_down_to_up = 2131821622;
}
