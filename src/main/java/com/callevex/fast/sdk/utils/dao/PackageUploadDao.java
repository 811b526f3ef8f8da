/*
 * Keeps a cached set of package names in the cache_package_list_upload table. saveUploadList
 * replaces the whole set on an executor taken from NetworkSpeedMonitor, getUploadList reads it
 * back and clearUploadList empties it. Only the map's keys are stored; its values are ignored.
 * Because saving runs asynchronously, a getUploadList call made right after saveUploadList may
 * still return the previous set.
 */
package com.callevex.fast.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.callevex.fast.sdk.manager.DbTask;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PackageUploadDao {

    public static final boolean clearUploadList() {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            int result = db.delete("cache_package_list_upload", null, null);
            return result != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns an empty list, never null, when the table is empty or the query fails. Rows with an
     * empty name are skipped.
     */
    public static final List<String> getUploadList() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = null;

        try {
            cursor = db.query("cache_package_list_upload", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String packageName = cursor.getString(cursor.getColumnIndex("packageNames"));
                    if (!TextUtils.isEmpty(packageName)) {
                        list.add(packageName);
                    }
                } while (cursor.moveToNext());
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

        return list;

    }

    /**
     * A null map returns at once, but an empty map still clears the stored list.
     */
    public static final void saveUploadList(final Map<String, String> packageNames) {
        if (packageNames == null) return;

        final NetworkSpeedMonitor holder = NetworkSpeedMonitor.SpeedMonitorHolder.getInstance();
        holder.getExecutor().execute(new DbTask() {
            @Override
            public void runTask() {
                //删除数据库中所有缓存的包名
                clearUploadList();

                //重新添加包名
                SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                // Clearing runs before and outside this transaction. If the loop throws,
                // endTransaction rolls back the inserts and the table is left empty.
                db.beginTransaction();

                try {
                    Set<String> keys = packageNames.keySet();
                    for (String key : keys) {
                        ContentValues cv = new ContentValues();
                        cv.put("packageNames", key);
                        db.insert("cache_package_list_upload", null, cv);
                    }
                    // Marking the transaction successful is what lets endTransaction commit;
                    // without this call every insert is rolled back.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

}
