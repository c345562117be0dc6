/*
 * Creates the local SQLite schema for saved picture entries: onCreate builds the single Book
 * table, and the constructor passes the caller's database name, cursor factory and version
 * straight to SQLiteOpenHelper.
 */
package com.belsaren.activity.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the shake results: table Book holds each picture url, title, subtitle and link.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The id column fills itself on insert, so a row is added by giving only the four text
     * columns.
     */
    private static final String CREATE_BOOK = "create table Book ("
            + "id integer primary key autoincrement, "
            + "pic_url text, "
            + "pic_title text, "
            + "pic_stitle text, "
            + "url text)";

    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BOOK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
