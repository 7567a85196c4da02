package com.cynono.cypruscalendar.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cynono.cypruscalendar.home2.Holiday;

import java.util.ArrayList;

/**
 * Public holidays, one row a day: day of month, zero-based month, year and name.
 */
public class HolidayTable {

    static final String TABLE = "holidays";

    private DBOpenHelper mHelper;
    private SQLiteDatabase mDb;

    public HolidayTable(DBOpenHelper helper) {
        mHelper = helper;
    }

    public void open() {
        mDb = mHelper.getWritableDatabase();
    }

    public long insertHoliday(long date, long month, long year, String name) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("month", month);
        values.put("year", year);
        values.put("name", name);
        return mDb.insert(TABLE, null, values);
    }

    public long getEntryCount(int year) {
        return DatabaseUtils.queryNumEntries(mDb, TABLE, "year = ?", new String[]{String.valueOf(year)});
    }

    public boolean isYearExists(int year) {
        return getEntryCount(year) > 0;
    }

    public int deleteHolidays(int year) {
        return mDb.delete(TABLE, "year = ?", new String[]{String.valueOf(year)});
    }

    public ArrayList<Holiday> getAllByYearAndMonth(int year, int month) {
        ArrayList<Holiday> list = new ArrayList<>();
        Cursor cursor = mDb.query(TABLE, new String[]{"_id", "date", "month", "year", "name"},
                "year = ? AND month = ?", new String[]{String.valueOf(year), String.valueOf(month)},
                null, null, "date");
        while (cursor.moveToNext()) {
            Holiday holiday = new Holiday();
            holiday.id = cursor.getLong(0);
            holiday.date = cursor.getInt(1);
            holiday.month = cursor.getInt(2);
            holiday.year = cursor.getInt(3);
            holiday.event = cursor.getString(4);
            list.add(holiday);
        }
        cursor.close();
        return list;
    }
}
