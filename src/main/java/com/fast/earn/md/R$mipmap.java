/*
 * Holds identifiers for mipmap images. Several come in pairs, such as app_home_icon and
 * app_home_icon_checked, whose values differ by exactly one.
 */
package com.fast.earn.md;

public final class R$mipmap {
    private R$mipmap() {
    }

    public static final int app_cp_logo = 2131558400;
    public static final int app_cp_logo_round = 2131558401;
    public static final int app_cp_start = 2131558402;
    public static final int app_dialog_ip_back_icon = 2131558403;
    public static final int app_dialog_start_per_icon = 2131558404;
    public static final int app_home_icon = 2131558405;
    public static final int app_home_icon_checked = 2131558406;
    public static final int app_invite_icon = 2131558407;
    public static final int app_invite_icon_checked = 2131558408;
    public static final int app_ip_check_top_icon = 2131558409;
    public static final int app_mine_icon = 2131558410;
    public static final int app_mine_icon_checked = 2131558411;
    public static final int app_more_icon = 2131558412;
    public static final int app_more_icon_checked = 2131558413;
    public static final int app_oks_icon = 2131558414;
    public static final int app_oks_icon_checked = 2131558415;
    public static final int app_shop_icon = 2131558416;
    public static final int app_shop_icon_checked = 2131558417;
    /**
     * ic_launcher jumps to 2131558429, 12 above app_shop_icon_checked, so ids cannot be counted
     * forward across this point.
     */
    public static final int ic_launcher = 2131558429;
    public static final int left = 2131558430;
    /**
     * A different resource from R$id.offer; the two share a name but not a value.
     */
    public static final int offer = 2131558431;
    public static final int right = 2131558432;
    /**
     * rv_0 through rv_6 are consecutive, from 2131558433 to 2131558439, so rv_0 plus n equals rv_n
     * for n from 0 to 6; naming each constant directly avoids depending on that spacing.
     */
    public static final int rv_0 = 2131558433;
    public static final int rv_1 = 2131558434;
    public static final int rv_2 = 2131558435;
    public static final int rv_3 = 2131558436;
    public static final int rv_4 = 2131558437;
    public static final int rv_5 = 2131558438;
    public static final int rv_6 = 2131558439;
    public static final int text = 2131558440;
    public static final int top = 2131558441;
}
