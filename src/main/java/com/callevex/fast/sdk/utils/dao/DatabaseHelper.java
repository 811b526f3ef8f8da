/*
 * Keeps one SQLiteOpenHelper for the file fast_sdk.db, bound to the context SdkManager holds when
 * getInstance is called. A new helper replaces the old one whenever that context object differs.
 * On the first open of a new file, onCreate makes five tables; later opens leave them as they are.
 */
package com.callevex.fast.sdk.utils.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callevex.fast.sdk.manager.SdkManager;

/**
 * The SDK's database: the offer tasks, the HTTP log, the usage-query log, the language texts and
 * the installed-package list.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Read and replaced inside the synchronized getInstance, which also guards the context check.
     */
    public static DatabaseHelper instance;

    /**
     * The helper of the context SdkManager holds, made again when that context changes.
     */
    public static synchronized DatabaseHelper getInstance() {
        Context context = SdkManager.getInstance().getContext();
        // Compared by identity: any different Context object, even one for the same app, leads to
        // a new helper.
        if (instance == null || instance.context != context) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public final Context context;

    public DatabaseHelper(Context context) {
        // Schema version 1; onCreate runs only when the file does not exist yet, so table changes
        // reach existing installs only through onUpgrade with a higher version.
        super(context, "fast_sdk.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The unique clause allows only one row for each combination of userId, offerId and tid,
        // so a plain insert of a repeat fails.
        db.execSQL("create table offer_task (userId text, offerId text, tid text, packageNames text, avatar text,"
                + " clickTime integer, dayDuration integer, allTime integer, playing integer, complete integer,"
                + " timeOut integer, reportOpenOfferApp integer, taskDays text, unique (userId, offerId, tid))");
        db.execSQL("create table cache_http_log_list (time text, content text)");
        // logId here and name in cache_lang_Text are unique; cache_http_log_list and
        // cache_package_list_upload have no key, so repeated inserts add more rows.
        db.execSQL("create table task_queryLog (logId text unique, packageNames text, userId text, startTime integer,"
                + " endTime integer, cacheTime integer, queryResult text, reportResults text, resultsMsg text)");
        db.execSQL("create table cache_lang_Text (name text unique, value text)");
        db.execSQL("create table cache_package_list_upload (packageNames text)");
    }

    /**
     * Does nothing, so raising the version alone keeps the old tables and their data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
