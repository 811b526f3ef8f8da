/*
 * Holds layout identifiers; the values are not contiguous and jump from 2131492894 for
 * activity_test to 2131492903 for app_dialog_confirm.
 */
package com.fast.earn.md;

public final class R$layout {
    private R$layout() {
    }

    public static final int activity_main = 2131492892;
    public static final int activity_start = 2131492893;
    public static final int activity_test = 2131492894;
    public static final int app_dialog_confirm = 2131492903;
    public static final int app_dialog_ipcheck = 2131492904;
    public static final int fragment_blank2 = 2131492932;
    public static final int fragment_home = 2131492933;
    public static final int item_data_view = 2131492936;
}
