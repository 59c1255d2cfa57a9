/*
 * Creates hst.db at version 1 with two tables whose columns are all TEXT. onUpgrade is empty.
 */
package com.drabefen.fastmeetingcloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "remind me later" dates that DBService reads and writes.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "hst.db";
    /**
     * Raising this number makes existing databases run onUpgrade instead of onCreate, and
     * onUpgrade here changes nothing.
     */
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists updatelog(laterupdatetime TEXT)");
        // The username column lets these rows be kept per user, which updatelog has no column for.
        db.execSQL("create table if not exists checkremindlog(laterupdatetime TEXT, username TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
