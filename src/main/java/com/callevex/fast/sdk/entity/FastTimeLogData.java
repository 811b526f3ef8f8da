/*
 * A plain holder with getters and setters. Only logId is fixed at construction; all other fields
 * start as null or 0 and are set one by one through their setters.
 */
package com.callevex.fast.sdk.entity;

/**
 * One usage query of an offer task (TaskLogDao): the window asked about, the time in use found
 * and what the report of it answered.
 */
public class FastTimeLogData extends FastData {
    /**
     * Final, so one object always stands for the same log entry.
     */
    private final String logId;
    private String packageNames;
    private String userId;
    /**
     * The query and the report are kept apart: queryResult holds what was found, while
     * reportResults and resultsMsg hold the report's answer. A failed report therefore still
     * leaves the query result readable.
     */
    private String queryResult;
    private String reportResults;
    private String resultsMsg;
    /**
     * All three times are longs that default to 0, so an unset time reads as 0 rather than null.
     */
    private long startTime;
    private long endTime;
    private long cacheTime;

    public FastTimeLogData(String logId) {
        this.logId = logId;
    }

    public String getLogId() {
        return logId;
    }

    public String getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(String queryResult) {
        this.queryResult = queryResult;
    }

    public String getReportResults() {
        return reportResults;
    }

    public void setReportResults(String reportResults) {
        this.reportResults = reportResults;
    }

    public String getResultsMsg() {
        return resultsMsg;
    }

    public void setResultsMsg(String resultsMsg) {
        this.resultsMsg = resultsMsg;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
