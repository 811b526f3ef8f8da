package com.callevex.fast.sdk;

public final class R {
    private R() {
    }

    public final static class id {

        public static final int play_sdk_app_dialog_confirm_btnok = 0x7f0901a9;
        public static final int play_sdk_app_dialog_confirm_btnover = 0x7f0901aa;
        public static final int play_sdk_app_dialog_confirm_tvmsg = 0x7f0901ab;
        public static final int play_sdk_fragment_id_okspin_ip_ivicon = 0x7f0901ac;
        public static final int play_sdk_fragment_id_okspin_ip_lineroot = 0x7f0901ad;
        public static final int play_sdk_fragment_id_okspin_ip_load_pro = 0x7f0901ae;
        public static final int play_sdk_fragment_id_okspin_ip_tv_btn = 0x7f0901af;
        public static final int play_sdk_fragment_id_okspin_ip_tv_msg = 0x7f0901b0;
        public static final int play_sdk_fragment_id_okspin_iproot = 0x7f0901b1;
        public static final int play_sdk_fragment_id_okspin_load = 0x7f0901b2;
        public static final int play_sdk_fragment_id_okspin_refresh = 0x7f0901b3;
        public static final int play_sdk_fragment_id_okspin_refresh_root = 0x7f0901b4;
        public static final int play_sdk_fragment_id_okspin_root = 0x7f0901b5;

        public static final int sdk_statusbarutil_fake_status_bar_view = 0x7f0901d3;
        public static final int sdk_statusbarutil_translucent_view = 0x7f0901d4;

        private id() {
        }

    }

    public final static class mipmap {
        public static final int fast_check_ip_icon_error = 0x7f0d0012;
        public static final int fast_sdk_app_login_check_fase_icon = 0x7f0d0013;
        public static final int fast_sdk_app_login_check_true_icon = 0x7f0d0014;
        public static final int fast_sdk_app_login_email_login = 0x7f0d0015;
        public static final int fast_sdk_app_login_fb_icon = 0x7f0d0016;
        public static final int fast_sdk_app_login_google_icon = 0x7f0d0017;
        public static final int fast_sdk_app_login_telegram_icon = 0x7f0d0018;
        public static final int fast_sdk_app_login_tiktok_icon = 0x7f0d0019;
        public static final int fast_sdk_app_login_twitter_icon = 0x7f0d001a;
        public static final int fast_sdk_full_window_complete_icon = 0x7f0d001b;
        public static final int fast_sdk_full_window_start_icon = 0x7f0d001c;

        private mipmap() {
        }
    }

    public final static class color {

        public static final int purple_500 = 0x7f0502da;
        public static final int white = 0x7f0502f2;

        private color() {
        }
    }


    public final static class style {
        public static final int dialog_confirm_play_sdk = 0x7f110435;
        public static final int NoAnimation = 0x7f110128;
        public static final int app_empty = 0x7f11042a;

        private style() {
        }
    }

    public final static class drawable {

        public static final int fast_ip_error_back = 0x7f0700a6;

        public static final int fast_sdk_check_ip_btn_back = 0x7f0700a7;
        public static final int fast_sdk_dialog_loading_progress_color = 0x7f0700a8;
        public static final int fast_sdk_dialog_notification_back = 0x7f0700a9;
        public static final int fast_sdk_dialog_permission_back = 0x7f0700aa;

        public static final int fast_sdk_drawable_refresh_btn_back = 0x7f0700ab;

        public static final int fast_sdk_full_window_money_end_back = 0x7f0700ac;
        public static final int fast_sdk_loading_root_back = 0x7f0700ad;
        public static final int fast_sdk_login_btn_email = 0x7f0700ae;
        public static final int fast_sdk_login_edittext_email = 0x7f0700af;
        public static final int fast_sdk_offer_full_window_back = 0x7f0700b0;
        public static final int fast_upload_root_back = 0x7f0700b1;

        private drawable() {
        }
    }


    public final static class layout {
        public static final int fast_sdk_dialog_notification_layout = 0x7f0c0040;

        public static final int fast_sdk_loading_layout = 0x7f0c0041;
        public static final int fast_sdk_okfragment_layout = 0x7f0c0042;
        public static final int fast_sdk_wall_fragment = 0x7f0c0043;

        private layout() {
        }
    }

    public final static class font {
        public static final int nunito_bold = 0x7f080000;

        private font() {
        }
    }
}
