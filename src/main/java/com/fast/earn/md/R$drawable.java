/*
 * Holds identifiers for the app's drawable resources; values rise with name order and jump from
 * 2131165289 for app_toast_tv_back to 2131165344 for cp_dialog_btn_back.
 */
package com.fast.earn.md;

public final class R$drawable {
    private R$drawable() {
    }

    public static final int app_bind_item_back = 2131165283;
    public static final int app_cp_logo_notification = 2131165284;
    public static final int app_dialog_back = 2131165285;
    public static final int app_dialog_ip_back = 2131165286;
    public static final int app_ip_error_back_btn_back = 2131165287;
    public static final int app_ripple_btn_onclick_back = 2131165288;
    public static final int app_toast_tv_back = 2131165289;
    public static final int cp_dialog_btn_back = 2131165344;
    public static final int ic_launcher_background = 2131165377;
}
