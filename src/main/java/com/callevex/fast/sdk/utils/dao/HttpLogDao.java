/*
 * Stores and reads HTTP log entries in the SQLite table cache_http_log_list, where each row pairs
 * a millisecond timestamp string ("time") with the text form of a FastLogHttpData ("content").
 * insertLog hands the write to the executor from NetworkSpeedMonitor's holder. That background
 * task also caps the table: it calls getLogCount after each insert and then trimLogs when the
 * count passes 50000. Readers either page through rows as a JSONArray or collect them into maps
 * keyed by the time string. Each method catches its own exceptions and returns an empty or partial
 * result, or false, rather than throwing.
 */
package com.callevex.fast.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.callevex.fast.sdk.entity.FastLogHttpData;
import com.callevex.fast.sdk.manager.DbTask;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpLogDao {
    /**
     * 查询指定数量的日志
     *
     * @param offset 偏移起始量，翻页查询
     * @param count 每次查询的数量
     */
    public static final JSONArray queryLogs(long offset, long count) {
        // Items read before a failure stay in the array, so an exception partway through the scan
        // returns a partial page rather than nothing.
        JSONArray jsonArray = new JSONArray();
        final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor contentCursor = null;
        try {
            // The limit argument becomes "LIMIT count OFFSET offset", so count 20 with offset 40
            // returns the 41st to 60th rows. No ORDER BY is given, so pages follow the order in
            // which SQLite returns the rows.
            contentCursor = writableDatabase.query("cache_http_log_list", null, null, null
                    , null, null, null, count + " OFFSET " + offset);
            if (null != contentCursor && contentCursor.moveToFirst()) {
                do {
                    String time = contentCursor.getString(contentCursor.getColumnIndex("time"));
                    String content = contentCursor.getString(contentCursor.getColumnIndex("content"));
                    JSONObject item = new JSONObject();
                    item.put("time", time);
                    //增加显示格式化的时间
                    try {
                        // A non-numeric time throws here and is caught below, so that item keeps
                        // its raw time and content but has no timeData field.
                        long timeVal = Long.parseLong(time);
                        // Formats with the device's default locale and time zone, so the same
                        // stored value can show different text on devices set to different zones.
                        item.put("timeData", new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss").format(timeVal));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    item.put("content", content);
                    jsonArray.put(item);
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
        return jsonArray;
    }

    /**
     * 查询日志数量
     */
    public static final int getLogCount() {
        // Counts by stepping through a cursor over the time column one row at a time; if the query
        // fails, the result stays 0.
        int count = 0;
        final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor contentCursor = null;
        try {
            String[] columns = {"time"};
            contentCursor = writableDatabase.query("cache_http_log_list", columns, null, null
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
    public static final void insertLog(final FastLogHttpData log) {
        //异步执行
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(new DbTask() {
            @Override
            public void runTask() {
                // The timestamp is taken when the queued task runs, not when insertLog is called.
                final long currentTime = System.currentTimeMillis();
                final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("time", currentTime + "");
                cv.put("content", log.toString());
                // The value returned by insert is not used, so the size check below runs whether
                // or not the row was stored.
                writableDatabase.insert("cache_http_log_list", null, cv);
                // 超过5万条日志时移除最早的1000条
                if (getLogCount() > 50000) {
                    trimLogs(1000);
                }
            }
        });
    }

    /**
     * 删除最早的日志记录
     *
     * @param count 删除的条数
     * @return 是否执行成功
     */
    public static final boolean trimLogs(long count) {
        try {
            final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
            // count is a long, so only a number can be concatenated into the SQL. Each row whose
            // time equals one of the first count time values in ascending order is deleted, so
            // other rows sharing a boundary time go too.
            String trimsql = "delete from cache_http_log_list where time"
                    + " in(select time from cache_http_log_list"
                    + " order by time limit " + count + ")";
            writableDatabase.execSQL(trimsql);
            // Returns true whenever execSQL does not throw, including when the table held fewer
            // than count rows, or none.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据日志记录时间删除日志
     *
     * @param time
     */
    public static final boolean deleteLogByTime(final String time) {
        try {
            final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
            // Removes each row with exactly this time string, so entries that share a timestamp
            // are deleted together.
            long deleted = writableDatabase.delete("cache_http_log_list",
                    "time=?", new String[]{time});
            if (deleted != -1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取所有日志记录
     */
    public static final Map<String, String> getAllLogs() {
        final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor contentCursor = null;
        // The ArrayMap is keyed by time and does not keep insertion order. Rows with the same time
        // string collapse into one entry holding the content of the last such row read.
        Map<String, String> resultMap = new ArrayMap<>();
        try {
            contentCursor = writableDatabase.query("cache_http_log_list", null, null, null
                    , null, null, null);
            if (null != contentCursor && contentCursor.moveToFirst()) {
                do {
                    String time = contentCursor.getString(contentCursor.getColumnIndex("time"));
                    String content = contentCursor.getString(contentCursor.getColumnIndex("content"));
                    resultMap.put(time, content);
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
        return resultMap;
    }

    /**
     * 获取最早的一条日志记录
     */
    public static final Map<String, String> getEarliestLog() {
        final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor contentCursor = null;
        Map<String, String> resultMap = new ArrayMap<>();
        try {
            // The limit " 1" keeps only the first row in ascending time order, so the map holds
            // one entry, or none for an empty table or on error.
            contentCursor = writableDatabase.query("cache_http_log_list", null, null, null
                    , null, null, "time ASC", " 1");
            if (null != contentCursor && contentCursor.moveToFirst()) {
                do {
                    String time = contentCursor.getString(contentCursor.getColumnIndex("time"));
                    String content = contentCursor.getString(contentCursor.getColumnIndex("content"));
                    resultMap.put(time, content);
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
        return resultMap;
    }

    /**
     * 获取时间区间内的日志记录
     *
     * @param startTime
     * @param endTime
     */
    public static final Map<String, String> getLogsBetween(final long startTime,final long endTime) {
        final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor contentCursor = null;
        // As in getAllLogs, matches are keyed by their time string, so rows sharing a timestamp
        // come back as a single entry.
        Map<String, String> resultMap = new ArrayMap<>();
        try {
            // The range is half-open: startTime 1000 and endTime 2000 include 1000 but exclude 2000.
            contentCursor = writableDatabase.query("cache_http_log_list", null, "time>=? and time<?"
                    , new String[]{startTime + "", endTime+ ""}
                    , null, null, null);
            if (null != contentCursor && contentCursor.moveToFirst()) {
                do {
                    String time = contentCursor.getString(contentCursor.getColumnIndex("time"));
                    String content = contentCursor.getString(contentCursor.getColumnIndex("content"));
                    resultMap.put(time, content);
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
        return resultMap;
    }
}
