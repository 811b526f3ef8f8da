/*
 * Persists task execution records (FastTimeLogData) in the SQLite table task_queryLog, keyed by
 * the string logId. createLog builds a record whose logId and endTime are the same current
 * millisecond value. saveLog caps the table by trimming the 1000 lowest logIds when it holds more
 * than 86400 rows, and only then inserts. readLog turns the current cursor row into an object, and
 * each query that returns records calls it row by row. Failures are caught and reported as null,
 * false, 0 or an empty list rather than thrown.
 */
package com.callevex.fast.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.callevex.fast.sdk.entity.FastTimeData;
import com.callevex.fast.sdk.entity.FastTimeLogData;

import java.util.ArrayList;

/**
 * desc   : 任务执行 日志保存本地
 */
public class TaskLogDao {
    /**
     * 转换成日志实体
     */
    public static FastTimeLogData createLog(FastTimeData timeData) {
        // One timestamp feeds both fields: a clock value of 5000 gives logId "5000" and endTime
        // 5000, and two calls in the same millisecond get the same logId. Only packageNames and
        // userId are copied from timeData.
        long currentTimeMillis = System.currentTimeMillis();
        final FastTimeLogData fastTimeLogData = new FastTimeLogData(currentTimeMillis + "");
        fastTimeLogData.setEndTime(currentTimeMillis);
        fastTimeLogData.setPackageNames(timeData.getPackageNames());
        fastTimeLogData.setUserId(timeData.getUserId());
        return fastTimeLogData;
    }

    /**
     * 获取最早一条日志
     */
    public static FastTimeLogData getEarliestLog() {
        FastTimeLogData timeLogData = null;
        Cursor contentCursor = null;
        try {
            // The query orders by logId and keeps only the first row, so the list below holds at
            // most one entry. Null is returned for an empty table or on error.
            contentCursor = DatabaseHelper.getInstance().getWritableDatabase().query("task_queryLog", null, null, null
                    , null, null, "logId ASC", "1");
            if (null != contentCursor && contentCursor.moveToFirst()) {
                ArrayList<FastTimeLogData> timeDataList = new ArrayList<>();
                do {
                    FastTimeLogData temp = readLog(contentCursor);
                    timeDataList.add(temp);
                } while (contentCursor.moveToNext());
                if (!timeDataList.isEmpty()) {
                    timeLogData = timeDataList.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != contentCursor) {
                try {
                    contentCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return timeLogData;
    }

    /**
     * 保存并处理日志
     */
    public static void saveLog(FastTimeLogData logData) {
        // The count is taken before inserting, so with 86401 rows the trim leaves 85401 and the
        // insert makes 85402. Because insertLog replaces on conflict, an insert can also leave the
        // count unchanged.
        long logCount = getLogCount();
        //超过86400条时移除最早的1000条
        if (logCount > 86400) {
            trimLogs(1000);
        }
        // The boolean from insertLog is dropped, so callers of saveLog cannot tell whether the
        // record was stored.
        insertLog(logData);
    }


    /**
     * 获取所有日志
     */
    public static ArrayList<FastTimeLogData> getAllLogs() {
        ArrayList<FastTimeLogData> timeDataList = new ArrayList<>();
        Cursor contentCursor = null;
        try {
            // No ORDER BY is given, so the list follows the order in which SQLite returns rows. A
            // failure returns whatever was read before it.
            contentCursor = DatabaseHelper.getInstance().getWritableDatabase().query("task_queryLog", null, null, null
                    , null, null, null);
            if (null != contentCursor && contentCursor.moveToFirst()) {
                do {
                    final FastTimeLogData temp = readLog(contentCursor);
                    timeDataList.add(temp);
                } while (contentCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != contentCursor) {
                try {
                    contentCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return timeDataList;
    }


    /**
     * 查询日志数量
     */
    public static long getLogCount() {
        // Counts rows by stepping through a cursor over logId only. The int counter is widened to
        // long on return, and an error gives 0.
        int count = 0;
        final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor contentCursor = null;
        try {
            String[] columns = {"logId"};
            contentCursor = writableDatabase.query("task_queryLog", columns, null, null
                    , null, null, null);
            if (null != contentCursor && contentCursor.moveToFirst()) {
                do {
                    count++;
                } while (contentCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != contentCursor) {
                try {
                    contentCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }


    /**
     * 插入新日志
     *
     * @param log
     */
    public static boolean insertLog(final FastTimeLogData log) {
        // False means a null log, an empty logId, an insert that returned -1, or a thrown
        // exception.
        boolean isSuccess = false;
        if (log != null) {
            try {
                if (!TextUtils.isEmpty(log.getLogId())) {
                    final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("logId", log.getLogId());
                    cv.put("packageNames", log.getPackageNames());
                    cv.put("userId", log.getUserId());
                    cv.put("startTime", log.getStartTime());
                    cv.put("endTime", log.getEndTime());
                    cv.put("cacheTime", log.getCacheTime());
                    cv.put("queryResult", log.getQueryResult());
                    cv.put("reportResults", log.getReportResults());
                    cv.put("resultsMsg", log.getResultsMsg());
                    // When logId is under a uniqueness constraint, CONFLICT_REPLACE lets a record
                    // with an existing logId overwrite the stored row instead of failing.
                    long result = writableDatabase.insertWithOnConflict("task_queryLog", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    if (result != -1) {
                        isSuccess = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }


    /**
     * 删除记录
     *
     * @param log
     * @return 是否删除成功
     */
    public static boolean deleteLog(final FastTimeLogData log) {

        try {
            // Returns true only when at least one row with this logId was removed. A null log or
            // an empty logId returns false without touching the database.
            if (log != null && !TextUtils.isEmpty(log.getLogId())) {
                final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
                long deleted = writableDatabase.delete("task_queryLog",
                        "logId=?", new String[]{log.getLogId()});
                if (deleted > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询指定用户的日志
     */
    public static ArrayList<FastTimeLogData> getLogsByUser(String userId) {
        Cursor contentCursor = null;
        try {
            // Results come newest first by descending logId, with userId bound as a query
            // argument.
            contentCursor = DatabaseHelper.getInstance().getWritableDatabase().query("task_queryLog", null,
                    "userId=? ", new String[]{userId}, null, null, "logId DESC");
            if (null != contentCursor && contentCursor.moveToFirst()) {
                ArrayList<FastTimeLogData> timeDataList = new ArrayList<>();
                do {
                    final FastTimeLogData timeData = readLog(contentCursor);
                    timeDataList.add(timeData);
                } while (contentCursor.moveToNext());
                // Only a non-empty list is returned. No matching rows, or an error such as a null
                // userId that cannot be bound, give null instead of an empty list.
                return timeDataList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != contentCursor) {
                try {
                    contentCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 删除最早的日志
     *
     * @param count 删除的条数
     * @return 是否执行成功
     */
    public static final boolean trimLogs(long count) {
        try {
            final SQLiteDatabase writableDatabase =
                    DatabaseHelper.getInstance().getWritableDatabase();
            // count is a long, so concatenating it can only insert a number into the SQL.
            // Rows that share one of the N smallest logIds are all deleted.
            String trimSql = "delete from task_queryLog where logId" +
                    " in(select logId from task_queryLog"
                    + " order by logId limit " + count +
                    ")";
            // Returns true whenever execSQL succeeds, even if the table held fewer than count
            // rows.
            writableDatabase.execSQL(trimSql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取日志
     *
     * @param contentCursor
     */
    public static FastTimeLogData readLog(Cursor contentCursor) {
        // Reads the row the cursor is already on and does not move the cursor. All nine columns
        // must be in the projection, because a missing one makes getColumnIndex return -1 and the
        // getter then throws.
        final String logId = contentCursor.getString(contentCursor.getColumnIndex("logId"));
        final String userId = contentCursor.getString(contentCursor.getColumnIndex("userId"));
        final String packageNames = contentCursor.getString(contentCursor.getColumnIndex("packageNames"));
        final String queryResult = contentCursor.getString(contentCursor.getColumnIndex("queryResult"));
        final String reportResults = contentCursor.getString(contentCursor.getColumnIndex("reportResults"));
        final String resultsMsg = contentCursor.getString(contentCursor.getColumnIndex("resultsMsg"));
        final long startTime = contentCursor.getLong(contentCursor.getColumnIndex("startTime"));
        final long endTime = contentCursor.getLong(contentCursor.getColumnIndex("endTime"));
        final long cacheTime = contentCursor.getLong(contentCursor.getColumnIndex("cacheTime"));
        final FastTimeLogData temp = new FastTimeLogData(logId);
        temp.setUserId(userId);
        temp.setPackageNames(packageNames);
        temp.setQueryResult(queryResult);
        temp.setReportResults(reportResults);
        temp.setResultsMsg(resultsMsg);
        temp.setStartTime(startTime);
        temp.setEndTime(endTime);
        temp.setCacheTime(cacheTime);
        return temp;
    }
}
