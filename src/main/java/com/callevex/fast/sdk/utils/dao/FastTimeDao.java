/*
 * Stores offer task records in the offer_task SQLite table and rebuilds them as FastTimeData
 * objects. Inserts use replace-on-conflict, and every query turns rows back into objects through
 * fromCursor, which decodes the taskDays JSON column via parseTaskDays. Lookups match on userId,
 * offerId and tid together, on userId and packageNames, or on the playing flag, each capped at one
 * row. markStepsCompleted changes only the in-memory task, so the caller must save it again for
 * the change to reach the table. Errors are printed and turned into false or null instead of being
 * thrown.
 */
package com.callevex.fast.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.callevex.fast.sdk.entity.FastTimeData;
import com.callevex.fast.sdk.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastTimeDao {

    /**
     * Delegates to insertTask, so saving follows the same replace-on-conflict rule and the same
     * key checks.
     */
    public static boolean saveTask(FastTimeData task) {
        return insertTask(task);
    }

    /**
     * Returns false without touching the database when the task is null or any of userId, offerId
     * or tid is empty. Otherwise it writes every field as one row.
     */
    public static boolean insertTask(FastTimeData task) {
        try {
            if (task != null && !TextUtils.isEmpty(task.getUserId()) && !TextUtils.isEmpty(task.getOfferId()) && !TextUtils.isEmpty(task.getTid())) {
                SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("userId", task.getUserId());
                cv.put("offerId", task.getOfferId());
                cv.put("tid", task.getTid());
                cv.put("packageNames", task.getPackageNames());
                cv.put("avatar", task.getAvatar());
                cv.put("clickTime", task.getClickTime());
                cv.put("dayDuration", task.getDayDuration());
                cv.put("allTime", task.getAllTime());
                cv.put("playing", task.getPlaying());
                cv.put("complete", task.isComplete());
                cv.put("timeOut", task.isTimeOut());
                cv.put("reportOpenOfferApp", task.getReportOpenOfferApp());
                // The whole day list goes into a single JSON text column, which parseTaskDays
                // decodes when the row is loaded again.
                cv.put("taskDays", FastJsonUtils.toTimeDaysJson(task.getTaskDays()));

                // CONFLICT_REPLACE removes a row that violates a uniqueness constraint before
                // inserting the new one. insertWithOnConflict returns -1 on error, which becomes
                // false.
                long result = db.insertWithOnConflict("offer_task", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                return result != -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Flags each day whose step number is in completedSteps as completeHttp, then marks the task
     * complete only if every day carries that flag. For example, with steps 1, 2 and 3 where step
     * 1 is already flagged, completedSteps [2, 3] completes the task, but [2] alone does not. An
     * empty day list counts as all complete, and completedSteps must not be null when there are
     * days.
     */
    public static void markStepsCompleted(FastTimeData task, List<Integer> completedSteps) {
        // A null day list leaves the task untouched, including its complete flag.
        if (task.getTaskDays() == null) return;

        ArrayList<FastTimeData.TimeDays> stepList = task.getTaskDays();

        for (FastTimeData.TimeDays step : stepList) {
            if (completedSteps.contains(step.getStep())) {
                step.setCompleteHttp(true);
            }
        }

        boolean isAllComplete = true;
        for (FastTimeData.TimeDays step : stepList) {
            if (!step.isCompleteHttp()) {
                isAllComplete = false;
                break;
            }
        }
        if (isAllComplete) {
            task.setComplete(true);
        }
    }


    /**
     * Loads every row. It returns null both when the table is empty and when reading fails, never
     * an empty list, so callers must treat null as no tasks.
     */
    public static ArrayList<FastTimeData> findAll() {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            cursor = db.query("offer_task", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<FastTimeData> list = new ArrayList<>();

                do {
                    FastTimeData detail = fromCursor(cursor);
                    list.add(detail);
                } while (cursor.moveToNext());

                return list;
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the returns inside the
            // try.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns the row matching all three keys, or null when none matches or the query or JSON
     * decoding throws. The limit "1" means the loop reads at most one row.
     */
    public static FastTimeData findByUserOfferTid(String userId, String offerId, String tid) {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            cursor = db.query("offer_task", null, "userId=? and offerId=? and tid=?", new String[]{userId, offerId, tid}, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<FastTimeData> list = new ArrayList<>();

                do {
                    FastTimeData detail = fromCursor(cursor);
                    list.add(detail);
                } while (cursor.moveToNext());

                if (!list.isEmpty()) {
                    return list.get(0);
                }

                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Compares the packageNames column for exact equality with packageName and returns the first
     * match for that user, or null.
     */
    public static FastTimeData findByUserPackage(String userId, String packageName) {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            cursor = db.query("offer_task", null, "userId=? and packageNames=?", new String[]{userId, packageName}, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<FastTimeData> list = new ArrayList<>();

                do {
                    FastTimeData detail = fromCursor(cursor);
                    list.add(detail);
                } while (cursor.moveToNext());

                if (!list.isEmpty()) {
                    return list.get(0);
                }

                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Deletes the rows keyed by the task's userId, offerId and tid. A null task returns false
     * without any query, and an exception is printed and reported as false.
     */
    public static boolean deleteTask(FastTimeData task) {
        if (task == null) {
            return false;
        } else {
            try {
                SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                int result = db.delete("offer_task", "userId=? and offerId=? and tid=?", new String[]{task.getUserId(), task.getOfferId(), task.getTid()});
                return result != -1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Sets the playing flag to now on every row whose flag currently equals old, across all users.
     * For example, updatePlaying(true, false) clears the flag on every playing task.
     */
    public static boolean updatePlaying(boolean old, boolean now) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("playing", now);
            // Booleans are stored as integers, so old is passed as "1" or "0". This matches how
            // fromCursor reads the flag back with == 1.
            int result = db.update("offer_task", cv, "playing=?", new String[]{old ? "1" : "0"});
            return result != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Finds one task of the given user whose playing flag equals playing, or returns null.
     */
    public static FastTimeData findPlaying(boolean playing, String userId) {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            cursor = db.query("offer_task", null, "playing=? and userId=?", new String[]{playing ? "1" : "0", userId}, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<FastTimeData> list = new ArrayList<>();

                do {
                    FastTimeData detail = fromCursor(cursor);
                    list.add(detail);
                } while (cursor.moveToNext());

                if (!list.isEmpty()) {
                    return list.get(0);
                }

                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Maps the row at the cursor's current position to a FastTimeData. Each boolean column is true
     * only when it holds exactly 1, so any other stored value reads as false.
     */
    public static FastTimeData fromCursor(Cursor cursor) throws JSONException {
        //  数据库字段取值
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String offerId = cursor.getString(cursor.getColumnIndex("offerId"));
        String tid = cursor.getString(cursor.getColumnIndex("tid"));
        String packageNames = cursor.getString(cursor.getColumnIndex("packageNames"));
        String avatar = cursor.getString(cursor.getColumnIndex("avatar"));

        long clickTime = cursor.getLong(cursor.getColumnIndex("clickTime"));
        long dayDuration = cursor.getLong(cursor.getColumnIndex("dayDuration"));
        long allTime = cursor.getLong(cursor.getColumnIndex("allTime"));

        boolean playing = cursor.getInt(cursor.getColumnIndex("playing")) == 1;
        boolean complete = cursor.getInt(cursor.getColumnIndex("complete")) == 1;
        boolean timeOut = cursor.getInt(cursor.getColumnIndex("timeOut")) == 1;
        int reportOpenOfferApp = cursor.getInt(cursor.getColumnIndex("reportOpenOfferApp"));

        String taskDaysJson = cursor.getString(cursor.getColumnIndex("taskDays"));
        // A null or empty taskDays column yields this empty list rather than null.
        // markStepsCompleted would then treat such a task as complete.
        ArrayList<FastTimeData.TimeDays> days = new ArrayList<>();

        parseTaskDays(taskDaysJson, days);

        FastTimeData task = new FastTimeData(userId, offerId, tid);
        task.setTaskDays(days);
        task.setPackageNames(packageNames);
        task.setAvatar(avatar);
        task.setClickTime(clickTime);
        task.setDayDuration(dayDuration);
        task.setAllTime(allTime);
        task.setPlaying(playing);
        task.setComplete(complete);
        task.setTimeOut(timeOut);
        task.setReportOpenOfferApp(reportOpenOfferApp);

        return task;
    }

    /**
     * Appends to the caller's list instead of replacing it. Array entries that are not objects are
     * skipped, and missing keys fall back to defaults: step and day become 1, everything else 0 or
     * false. Malformed JSON throws JSONException, which the query methods catch and turn into
     * null.
     */
    public static void parseTaskDays(String taskDaysJson, ArrayList<FastTimeData.TimeDays> days) throws JSONException {
        if (!TextUtils.isEmpty(taskDaysJson)) {
            JSONArray array = new JSONArray(taskDaysJson);

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    int step = obj.optInt("step", 1);
                    int day = obj.optInt("day", 1);
                    int dur = obj.optInt("dur", 0);
                    long startTime = obj.optLong("startTime", 0L);
                    long endTime = obj.optLong("endTime", 0L);
                    int progress = obj.optInt("progress", 0);
                    int status = obj.optInt("status", 0);
                    boolean completeTime = obj.optBoolean("completeTime", false);
                    boolean completeHttp = obj.optBoolean("completeHttp", false);

                    FastTimeData.TimeDays timeDays = new FastTimeData.TimeDays();
                    timeDays.setStep(step);
                    timeDays.setDay(day);
                    timeDays.setDur(dur);
                    timeDays.setStartTime(startTime);
                    timeDays.setEndTime(endTime);
                    timeDays.setProgress(progress);
                    timeDays.setStatus(status);
                    timeDays.setCompleteTime(completeTime);
                    timeDays.setCompleteHttp(completeHttp);

                    days.add(timeDays);
                }
            }
        }
    }
}
