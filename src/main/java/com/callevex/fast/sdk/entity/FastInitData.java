/*
 * Holds the initialisation response: status fields from FastReturnData plus int flags, a banner
 * list and a PubApp block of per-app keys, page links and login titles. All fields are public and
 * filled from outside. The int flags start at 0 and sdkColor at a fixed colour, so those keep
 * their defaults when the source leaves them out.
 */
package com.callevex.fast.sdk.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

public class FastInitData extends FastReturnData {
    public List<String> gas;
    public PubApp pubApp;
    @Keep
    public ArrayList<HomeBanner> bs;
    /**
     * 获取此参数支持兑换的最小金额
     */
    public Long minExchangeGold;
    public int login = 0;//是否是第一次登录
    public int firstOks = 0;//是否是第一次oks
    public int upgrade = 0;//从旧版升级到新版的标识
    public int fu = 0;//是否需要增强设备识别
    public String base;

    public static class PubApp {
        public String adjoeKey; //adjoe的广告SDK Key
        public String mineLink;
        public String offerLink;
        public String inviteLink;//邀请页
        public String privacyLink;
        public String userAgreementLink;
        public String shopLink;//商店页
        public String wallLink;//wall页
        public String wallInitStats;// 确认调用初始化 两种状态 0-1
        public String tapjoyKey;
        public String tapjoyName;
        public String tapjoyVideoName;
        public String ironsourceKey;
        public String googleAuthClientId;//前端跳转登录使用的clientId
        public String shareLinks;// 分享链接
        public String sdkColor = "#FFF4F2";
        public String oksAdId;
        public String okGsAdid;
        /**
         * Holds the text "true" or "false", so read it with a string compare or
         * Boolean.parseBoolean.
         */
        public String enableTGW;// 是否开启tgw （Telegram墙） 'true'= yes，'false'= no
        public String tgwallSort;// tgw（Telegram墙） api 排序
        public String tgwJsUrl;// tgw（Telegram墙） js
        public String oksKey;// oks key
        public String afDevKey;// af dev key
        public String afTempId;// af temp key
        public String bitLabsToken;
        public String telegramLoginTitle;
        public String telegramToken;
        public String tiktokClientId;// tiktok的clientId
        public String tiktokClientSecret;// tiktok的ClientSecret
        public String twitterClientId;//推特的clientId
        public String twitterLoginTitle;//推特登录样式标题
        public String tikTokLoginTitle;//TikTok登录样式标题
        public String goldCoinRecordLinks;// 金币兑换记录的跳转
        public String fbState;// FB天降金币状态标识，0-关闭，1-开启
        public ArrayList<String> guidePages;//新手引导-广告卡片图链接
    }
    @Keep
    public static class HomeBanner {
        @Keep
        public String type;
        @Keep
        public String title;
        @Keep
        public String desc;
        @Keep
        public String img;
        @Keep
        public String linkUrl;
    }
}
