package com.cynono.cypruscalendar.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * One table of DBOpenHelper's database; each has a year column. open() must be called first.
 */
public abstract class Table {

    private final DBOpenHelper mHelper;
    private final String mTable;
    protected SQLiteDatabase mDb;

    Table(DBOpenHelper helper, String table) {
        mHelper = helper;
        mTable = table;
    }

    public void open() {
        mDb = mHelper.getWritableDatabase();
    }

    /** The rows stored for the year. */
    public long getEntryCount(int year) {
        return DatabaseUtils.queryNumEntries(mDb, mTable, "year = ?", new String[]{String.valueOf(year)});
    }

    public boolean isYearExists(int year) {
        return getEntryCount(year) > 0;
    }
}
