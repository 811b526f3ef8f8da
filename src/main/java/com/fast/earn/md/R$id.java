/*
 * Holds view identifiers. A name here can repeat a name in another R class with a different value:
 * offer is 2131296657 here but 2131558431 in R$mipmap, so the class prefix decides which resource
 * is meant.
 */
package com.fast.earn.md;

public final class R$id {
    private R$id() {
    }

    public static final int activity_main_vp_root = 2131296327;
    public static final int app_dialog_confirm_btnok = 2131296347;
    public static final int app_dialog_confirm_btnover = 2131296348;
    public static final int app_dialog_confirm_iv_top = 2131296349;
    public static final int app_dialog_confirm_tvmsg = 2131296350;
    public static final int app_dialog_op_check_btn = 2131296352;
    public static final int app_home_fragment_new_banner = 2131296353;
    public static final int app_home_fragment_new_rank_iv = 2131296354;
    public static final int app_home_fragment_new_sign_iv = 2131296355;
    public static final int app_main_drop_home = 2131296356;
    public static final int app_main_drop_invite = 2131296357;
    public static final int app_main_drop_mine = 2131296358;
    public static final int app_main_drop_offer = 2131296359;
    public static final int app_main_drop_oks = 2131296360;
    public static final int app_main_drop_root_con_layout = 2131296361;
    public static final int app_main_drop_shop = 2131296362;
    public static final int app_start_logo_iv = 2131296363;
    public static final int app_start_name_tv = 2131296364;
    /**
     * offer, rv, shop and start drop the app_ prefix and sit well above the entries before them:
     * offer is 2131296657, which is 293 above app_start_name_tv at 2131296364.
     */
    public static final int offer = 2131296657;
    public static final int rv = 2131296712;
    public static final int shop = 2131296742;
    public static final int start = 2131296786;
}
