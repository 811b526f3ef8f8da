/*
 * Holds the signed-in user's profile, reached only through accessors. Getters follow three
 * patterns. Several String getters append "", so a null field comes back as the text "null".
 * getPuid and getUid map null to an empty string. The rest return the raw field, null included.
 * Two int codes are exposed as booleans that are true only for 1.
 */
package com.callevex.fast.sdk.entity;

import androidx.annotation.Keep;

public class FastSdkUserInfoData extends FastData{
    /**
     * Fields initialised to "" here (agency, campaign, createTime, emMedSource, pubAppId, region)
     * read as empty until set. Their setters accept null, and the plain getters then return that
     * null.
     */
    private String agency = "";
    private String avatar;
    private String balance;
    private String campaign = "";
    private int cks = 0;
    private String createTime = "";
    private String emMedSource = "";
    private String email;
    private String expend;
    private int gender;
    private String id;
    private int isMessage;
    private long lastExchangeTime;//上次兑换的时间戳，单位：毫秒
    private String locale;//国家
    private int media;
    private String minExchange;
    private String name;
    private int newUser;
    private String newUserRate;
    private int newUserReward;
    private int novelAbType = 0;
    private int preferStatus = 0;
    private String pubAppId = "";
    private String puid;
    private String region = "";
    private String symbol;
    /**
     * The primitive long defaults to 0, so getTotal never returns null even though its return type
     * is a boxed Long.
     */
    private long total;
    private String uid;
    /**
     * avatar + "" turns a null avatar into the four-character text "null", not an empty string, so
     * a null check on the result never fires. getBalance, getEmail, getExpend, getLocale,
     * getMinExchange and getName behave the same way.
     */
    public String getAvatar() {
        return avatar + "";
    }
    public String getBalance() {
        return balance + "";
    }
    public String getEmail() {
        return email + "";
    }
    public String getExpend() {
        return expend + "";
    }

    @Keep
    private int playIntegrityState = 0;//0  检测失败或异常  1  通过

    public int getGender() {
        return gender;
    }

    public String getLocale() {
        return locale + "";
    }
    public String getMinExchange() {
        return minExchange + "";
    }
    public String getName() {
        return name + "";
    }

    public String getAgency() {
        return agency;
    }

    public String getCampaign() {
        return campaign;
    }

    public int getCks() {
        return cks;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmMedSource() {
        return emMedSource;
    }

    public String getId() {
        return id;
    }

    public int getIsMessage() {
        return isMessage;
    }

    public long getLastExchangeTime() {
        return lastExchangeTime;
    }

    /**
     * Returns true only when media is 1, so 0, 2 or any other code gives false. getNewUser follows
     * the same rule.
     */
    public boolean getMedia() {
        return media == 1;
    }

    public boolean getNewUser() {
        return newUser == 1;
    }

    public String getNewUserRate() {
        return newUserRate;
    }
    public int getNewUserReward() {
        return newUserReward;
    }
    public int getNovelAbType() {
        return novelAbType;
    }

    public int getPlayIntegrityState() {
        return playIntegrityState;
    }

    public int getPreferStatus() {
        return preferStatus;
    }

    public String getPubAppId() {
        return pubAppId;
    }

    /**
     * Unlike the getters that append "", this one returns null as an empty string; getUid does the
     * same.
     */
    public String getPuid() {
        if (puid == null) {
            return "";
        }
        return puid;
    }

    public String getRegion() {
        return region;
    }

    public String getSymbol() {
        return symbol;
    }

    public Long getTotal() {
        return total;
    }

    public String getUid() {
        if (uid == null) {
            return "";
        }
        return uid;
    }
    public void setAgency(String agency) {
        this.agency = agency;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setCks(int cks) {
        this.cks = cks;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmMedSource(String emMedSource) {
        this.emMedSource = emMedSource;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public void setExpend(String expend) {
        this.expend = expend;
    }
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsMessage(int isMessage) {
        this.isMessage = isMessage;
    }

    public void setLastExchangeTime(long lastExchangeTime) {
        this.lastExchangeTime = lastExchangeTime;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public void setMinExchange(String minExchange) {
        this.minExchange = minExchange;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public void setNewUserRate(String newUserRate) {
        this.newUserRate = newUserRate;
    }

    public void setNewUserReward(int newUserReward) {
        this.newUserReward = newUserReward;
    }

    public void setNovelAbType(int novelAbType) {
        this.novelAbType = novelAbType;
    }

    public void setPlayIntegrityState(int playIntegrityState) {
        this.playIntegrityState = playIntegrityState;
    }

    public void setPreferStatus(int preferStatus) {
        this.preferStatus = preferStatus;
    }

    public void setPubAppId(String pubAppId) {
        this.pubAppId = pubAppId;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setTotal(Long total) {
        this.total = total;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
