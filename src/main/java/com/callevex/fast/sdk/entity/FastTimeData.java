/*
 * Tracks one timed offer task for a user. The constructor fixes its identifiers, and the object
 * also holds a list of TimeDays steps, boxed millisecond timings and completion flags.
 * hasCompleted merges the completed and timed-out flags. Each TimeDays entry forces its progress
 * to 100 when either completion part is marked done. String getters map null to empty, while the
 * boxed time getters and getTaskDays can return null.
 */
package com.callevex.fast.sdk.entity;

import java.util.ArrayList;

public class FastTimeData extends FastData{
    /**
     * Null until setTaskDays is called, because the constructor creates no list, so getTaskDays
     * can return null.
     */
    private ArrayList<FastTimeData.TimeDays> taskDays;
    private String offerId;
    private String tid;
    private String userId;
    private boolean complete;
    private String packageNames;//用于判断是否启动该包名的应用
    /**
     * These three are boxed Long, so they stay null until set, and unboxing them in arithmetic
     * before then throws NullPointerException.
     */
    private Long allTime;//整个可领取的任务结束时间的毫秒数
    private Long dayDuration;//时间间隔，单位：毫秒
    private Long clickTime;//任务开始的时间，单位：毫秒
    private boolean playing;
    private boolean timeOut;
    private String avatar;
    private int reportOpenOfferApp;//是否需要上报用户打开应用市场 0 不需要 1 需要

    /**
     * True if either flag is set, so a task that timed out counts as finished even while complete
     * is false.
     */
    public boolean hasCompleted(){
        return complete || timeOut;
    }

    /**
     * Only the three identifiers are taken here. Every other field keeps its Java default (null,
     * false or 0) until a setter runs.
     */
    public FastTimeData(String userId, String offerId, String tid) {
        this.userId = userId;
        this.offerId = offerId;
        this.tid = tid;
    }

    public static class TimeDays{
        /**
         * step and day start at 1 and the other counters at 0, so a fresh entry reads as day 1,
         * step 1, with no progress.
         */
        private int step = 1;//步骤
        private int day = 1;//第几天
        private int dur = 0;
        private long startTime = 0;
        private long endTime = 0;
        private int progress = 0;
        private int status = 0;// 1 完成 0 未完成
        private boolean completeTime = false;//true = 时间部分已经完成
        private boolean completeHttp = false;//true = 这部分已经完成
        /**
         * true also sets progress to 100. false clears the flag but leaves progress alone, so an
         * earlier 100 remains.
         */
        public void setCompleteHttp(boolean completeHttp) {
            this.completeHttp = completeHttp;
            if(completeHttp) progress = 100;
        }

        /**
         * Same rule as setCompleteHttp: true forces progress to 100, and false leaves progress
         * untouched.
         */
        public void setCompleteTime(boolean completeTime) {
            this.completeTime = completeTime;
            if(completeTime) progress = 100;
        }

        /**
         * True only when status is exactly 1. The default 0 or any other value means not finished.
         */
        public boolean loadStatus(){
            return status == 1;
        }

        public int getDay() {
            return day;
        }

        public int getDur() {
            return dur;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getProgress() {
            return progress;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getStep() {
            return step;
        }

        public boolean isCompleteHttp() {
            return completeHttp;
        }

        public boolean isCompleteTime() {
            return completeTime;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setDur(int dur) {
            this.dur = dur;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Stores progress as given, with no clamping to 0..100. A later setCompleteHttp(true) or
         * setCompleteTime(true) overwrites it with 100.
         */
        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStep(int step) {
            this.step = step;
        }

        @Override
        public String toString() {
            return "TimeDays{" +
                    "step=" + step +
                    ", day=" + day +
                    ", dur=" + dur +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", progress=" + progress +
                    ", status=" + status +
                    ", completeTime=" + completeTime +
                    ", completeHttp=" + completeHttp +
                    '}';
        }
    }

    public Long getAllTime() {
        return allTime;
    }

    public String getAvatar() {
        if(avatar == null) return "";
        return avatar;
    }

    public Long getClickTime() {
        return clickTime;
    }

    public Long getDayDuration() {
        return dayDuration;
    }

    public String getOfferId() {
        if(offerId == null) return "";
        return offerId;
    }

    public String getPackageNames() {
        if(packageNames == null) return "";
        return packageNames;
    }

    /**
     * Autoboxes the primitive playing, so this never returns null. setPlaying unboxes its Boolean
     * argument, so passing null throws NullPointerException.
     */
    public Boolean getPlaying() {
        return playing;
    }

    public int getReportOpenOfferApp() {
        return reportOpenOfferApp;
    }

    public ArrayList<FastTimeData.TimeDays> getTaskDays() {
        return taskDays;
    }

    public String getTid() {
        if(tid == null) return "";
        return tid;
    }

    public String getUserId() {
        if(userId == null) return "";
        return userId;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setAllTime(Long allTime) {
        this.allTime = allTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClickTime(Long clickTime) {
        this.clickTime = clickTime;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setDayDuration(Long dayDuration) {
        this.dayDuration = dayDuration;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public void setPlaying(Boolean playing) {
        this.playing = playing;
    }

    public void setReportOpenOfferApp(int reportOpenOfferApp) {
        this.reportOpenOfferApp = reportOpenOfferApp;
    }

    public void setTaskDays(ArrayList<FastTimeData.TimeDays> taskDays) {
        this.taskDays = taskDays;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }
}
