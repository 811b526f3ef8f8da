/*
 * Carries attribution and account identifiers for a callback. Setters store values as given, null
 * included. Each String getter turns a null field into an empty string, so callers can compare or
 * concatenate without null checks.
 */
package com.callevex.fast.sdk.entity;

public class FastCallBackData extends FastData {
    private String afId;
    private String afMediaSource;
    private String facebookId;
    private String googleId;
    private int organic;
    private String userId;

    public String getAfId() {
        if (afId == null) return "";
        return afId;
    }

    public String getAfMediaSource() {
        if (afMediaSource == null) return "";
        return afMediaSource;
    }

    public String getFacebookId() {
        if (facebookId == null) return "";
        return facebookId;
    }

    public String getGoogleId() {
        if (googleId == null) return "";
        return googleId;
    }

    /**
     * organic is a plain int with no null mapping, so it reads 0 when never set.
     */
    public int getOrganic() {
        return organic;
    }
    public String getUserId() {
        if (userId == null) return "";
        return userId;
    }

    /**
     * Setters keep null. The null-to-empty conversion happens only when a getter reads the field.
     */
    public void setAfId(String afId) {
        this.afId = afId;
    }

    public void setAfMediaSource(String afMediaSource) {
        this.afMediaSource = afMediaSource;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setOrganic(int organic) {
        this.organic = organic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
