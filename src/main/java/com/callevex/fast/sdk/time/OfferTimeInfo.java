/*
 * Holds what one time report needs about an offer task: tid, user, offer, package, image URL,
 * reported step numbers and a first-mark time. Everything is in public mutable fields with plain
 * accessors and no checks.
 */
package com.callevex.fast.sdk.time;

import java.util.List;

public class OfferTimeInfo {

    public String tid;
    public String userId;
    public String offerId;
    public String packageName;
    public String imageUrl;
    /**
     * Must be non-null for the stats callback in TimeModuleImpl. Step 1 is treated as the first
     * report, and the last element is read when coins are granted.
     */
    public List<Integer> steps;
    public long firstTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public List<Integer> getSteps() {
        return steps;
    }

    public void setSteps(List<Integer> steps) {
        this.steps = steps;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public String getTid() {
        return tid;
    }

    public String getUserId() {
        return userId;
    }
}
