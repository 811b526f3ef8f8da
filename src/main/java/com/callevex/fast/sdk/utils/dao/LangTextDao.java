/*
 * Caches language text pairs in the SQLite table cache_lang_Text. saveLangTexts writes each
 * non-empty key of a JSONObject as a name/value row inside one transaction. getLangText looks one
 * name up and returns "" when the name is absent or cannot be read.
 */
package com.callevex.fast.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Description:保存key本地DAO
 */
public class LangTextDao {
    /**
     * 保存语言文本
     *
     * @param dataObject
     */
    public static final void saveLangTexts(final JSONObject dataObject) {
        final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        // Rows are committed only if the loop finishes. A null or empty object, or any exception,
        // skips setTransactionSuccessful, so endTransaction rolls back every row written in this
        // call.
        writableDatabase.beginTransaction();
        try {
            if (dataObject != null && dataObject.length() >= 1) {
                //保存key 唯一
                Iterator<String> nameItr = dataObject.keys();
                while (nameItr.hasNext()) {
                    final String key = nameItr.next();
                    // optString turns any JSON value into its string form, so numbers or nested
                    // objects are stored as text.
                    final String value = dataObject.optString(key);
                    ContentValues contentValues = new ContentValues();
                    if (!TextUtils.isEmpty(key)) {
                        contentValues.put("name", key);
                        contentValues.put("value", value);
                        // CONFLICT_REPLACE deletes a row that clashes on a uniqueness constraint
                        // and inserts this one in its place, instead of failing.
                        writableDatabase.insertWithOnConflict("cache_lang_Text", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                writableDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * 更具key获取值
     *
     * @param keyName
     */
    public static final String getLangText(String keyName) {
        String valueText = "";
        if (TextUtils.isEmpty(keyName)) {
            // A null or empty key returns "" without opening the database.
            return valueText;
        }
        final SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor contentCursor = null;
        try {
            contentCursor = writableDatabase.query("cache_lang_Text", null,
                    "name=? ",
                    new String[]{keyName}, null, null, null, "1");
            if (null != contentCursor && contentCursor.moveToFirst()) {
                // If the stored value is SQL NULL, getString yields null, so callers can receive
                // null as well as "".
                valueText = contentCursor.getString(contentCursor.getColumnIndex("value"));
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
        return valueText;
    }


}
