/*
 * Maps color names to int identifiers for Android color resources; each int names a color entry
 * and is not itself a color value. The class cannot be instantiated or subclassed and keeps no
 * state, so reading its static constants is the only way it is used. Every field is a compile-time
 * constant, so any class that reads one holds a copy of the value from its own build rather than
 * reading this class at run time.
 */
package com.fast.earn.md;

public final class R$color {
    /**
     * Private so that no instance can be created; the class serves only as a namespace for its
     * constants.
     */
    private R$color() {
    }

    /**
     * Values rise with name order but not always by one: app_ripple is 2131034141 and the next
     * entry, black, is 2131034152, a gap of 11.
     */
    public static final int app_ripple = 2131034141;
    public static final int black = 2131034152;
    /**
     * From color_05FFFFFF at 2131034173 through color_notification_fcm at 2131034258 the ids run
     * without gaps, 86 entries in 86 consecutive values. Code should still name each constant
     * rather than add offsets, because other stretches of this class break the pattern.
     */
    public static final int color_05FFFFFF = 2131034173;
    public static final int color_070300 = 2131034174;
    public static final int color_1A000000 = 2131034175;
    public static final int color_1AD4D4D4 = 2131034176;
    public static final int color_327EEE = 2131034177;
    public static final int color_333333 = 2131034178;
    public static final int color_3453CD = 2131034179;
    public static final int color_40000000 = 2131034180;
    public static final int color_402A71 = 2131034181;
    public static final int color_40D4D4D4 = 2131034182;
    public static final int color_424242 = 2131034183;
    public static final int color_4dFFFFFF = 2131034184;
    public static final int color_57A775 = 2131034185;
    public static final int color_58B47A = 2131034186;
    public static final int color_59B47B = 2131034187;
    public static final int color_5BC380 = 2131034188;
    public static final int color_5DBFF5 = 2131034189;
    public static final int color_606060 = 2131034190;
    public static final int color_636DF8 = 2131034191;
    public static final int color_6522D1 = 2131034192;
    public static final int color_66000000 = 2131034193;
    public static final int color_6652E6 = 2131034194;
    public static final int color_66C78A = 2131034195;
    public static final int color_696969 = 2131034196;
    public static final int color_6A6A6A = 2131034197;
    public static final int color_6D6D6D = 2131034198;
    public static final int color_75020202 = 2131034199;
    public static final int color_776D58 = 2131034200;
    public static final int color_8043E3 = 2131034201;
    public static final int color_838383 = 2131034202;
    public static final int color_8F271711 = 2131034203;
    public static final int color_99000000 = 2131034204;
    public static final int color_999999 = 2131034205;
    public static final int color_A97EED = 2131034206;
    public static final int color_B8B8B8 = 2131034207;
    public static final int color_B9B9B9 = 2131034208;
    public static final int color_BF0E06 = 2131034209;
    public static final int color_BF2C00 = 2131034210;
    public static final int color_CEF6DD = 2131034211;
    public static final int color_CF6B31 = 2131034212;
    public static final int color_D1000000 = 2131034213;
    public static final int color_D45DCD = 2131034214;
    public static final int color_D4D4D4 = 2131034215;
    public static final int color_D8D8D8 = 2131034216;
    public static final int color_DADADA = 2131034217;
    public static final int color_DEDEDE = 2131034218;
    public static final int color_E1E1E1 = 2131034219;
    public static final int color_E2703B = 2131034220;
    public static final int color_E2FFED = 2131034221;
    public static final int color_E3E3E3 = 2131034222;
    public static final int color_E53E50 = 2131034223;
    public static final int color_EAEAEA = 2131034224;
    public static final int color_EC6D51 = 2131034225;
    public static final int color_ED653C = 2131034226;
    public static final int color_EDB287 = 2131034227;
    public static final int color_EDEDED = 2131034228;
    public static final int color_EF7D36 = 2131034229;
    public static final int color_EFF2FF = 2131034230;
    /**
     * Names keep their exact case, and this one has a lowercase c, so writing color_F08C10 refers
     * to no field and will not compile.
     */
    public static final int color_F08c10 = 2131034231;
    public static final int color_F0AA00 = 2131034232;
    public static final int color_F0F9FF = 2131034233;
    public static final int color_F19737 = 2131034234;
    public static final int color_F1D2FF = 2131034235;
    public static final int color_F29D60 = 2131034236;
    public static final int color_F36464 = 2131034237;
    public static final int color_F4AF3E = 2131034238;
    public static final int color_F4B132 = 2131034239;
    public static final int color_F4F5FF = 2131034240;
    public static final int color_F5A979 = 2131034241;
    public static final int color_F5BA43 = 2131034242;
    public static final int color_F5BE3E = 2131034243;
    public static final int color_F86363 = 2131034244;
    public static final int color_F8F8FB = 2131034245;
    public static final int color_FAFAFF = 2131034246;
    public static final int color_FBE034 = 2131034247;
    public static final int color_FCCA03 = 2131034248;
    public static final int color_FFDC53 = 2131034249;
    public static final int color_FFE695 = 2131034250;
    public static final int color_FFEBF1 = 2131034251;
    public static final int color_FFEFEB = 2131034252;
    public static final int color_FFF494 = 2131034253;
    public static final int color_FFF4F2 = 2131034254;
    public static final int color_FFF6D9 = 2131034255;
    public static final int color_FFF7FE = 2131034256;
    public static final int color_FFFFFF = 2131034257;
    /**
     * This entry ends the consecutive block; purple_200 below is 2131034841, which is 583 higher.
     */
    public static final int color_notification_fcm = 2131034258;
    public static final int purple_200 = 2131034841;
    public static final int purple_500 = 2131034842;
    public static final int purple_700 = 2131034843;
    /**
     * teal_200 sits 15 above purple_700, so each small group here is consecutive inside but
     * separated from the others.
     */
    public static final int teal_200 = 2131034858;
    public static final int teal_700 = 2131034859;
    /**
     * transparent and white hold the highest ids in the class, 2131034865 and 2131034866; since
     * every value here is distinct, no two names resolve to the same color.
     */
    public static final int transparent = 2131034865;
    public static final int white = 2131034866;
}
