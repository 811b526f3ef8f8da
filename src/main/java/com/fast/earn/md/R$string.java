/*
 * Holds string resource identifiers; each int names an entry and holds none of its text, including
 * for key and id entries such as google_api_key. The ids rise with name order but have gaps, for
 * example from app_name_test at 2131755096 to com_google_firebase_crashlytics_mapping_file_id at
 * 2131755120.
 */
package com.fast.earn.md;

public final class R$string {
    private R$string() {
    }

    public static final int app_main_onbackpressed = 2131755094;
    public static final int app_name = 2131755095;
    public static final int app_name_test = 2131755096;
    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755120;
    public static final int cp_continue = 2131755163;
    public static final int cp_home = 2131755164;
    public static final int cp_mine = 2131755165;
    public static final int cp_offer = 2131755166;
    public static final int cp_oks = 2131755167;
    public static final int cp_retry = 2131755168;
    public static final int cp_shop = 2131755169;
    public static final int cp_task = 2131755170;
    public static final int default_web_client_id = 2131755173;
    public static final int done = 2131755174;
    public static final int facebook_app_id = 2131755180;
    public static final int facebook_client_token = 2131755181;
    public static final int facebook_provider = 2131755182;
    public static final int fb_login_protocol_scheme = 2131755223;
    public static final int gcm_defaultSenderId = 2131755233;
    public static final int google_api_key = 2131755235;
    public static final int google_app_id = 2131755236;
    public static final int google_crash_reporting_api_key = 2131755237;
    public static final int google_storage_bucket = 2131755238;
    public static final int project_id = 2131755332;
    /**
     * The longest name in the class maps to its highest id, 2131755355; callers have to spell out
     * the full name, since no shorter alias for it exists here.
     */
    public static final int your_ip_address_is_abnormal_the_access_cannot_be_completed_please_try_again_later = 2131755355;
}
