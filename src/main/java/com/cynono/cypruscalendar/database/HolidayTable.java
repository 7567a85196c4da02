/*
 * Writes and reads public-holiday rows over the database that Table.open() assigns; callers must
 * call open() first. Holidays can be cleared for a whole year and listed for one month, ordered by
 * day.
 */
package com.cynono.cypruscalendar.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.cynono.cypruscalendar.home2.Holiday;

import java.util.ArrayList;

/**
 * Public holidays, one row a day: day of month, zero-based month, year and name.
 */
public class HolidayTable extends Table {

    static final String TABLE = "holidays";

    public HolidayTable(DBOpenHelper helper) {
        super(helper, TABLE);
    }

    /**
     * Returns the new row id, or -1 on failure. The same day can be inserted twice.
     */
    public long insertHoliday(long date, long month, long year, String name) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("month", month);
        values.put("year", year);
        values.put("name", name);
        return mDb.insert(TABLE, null, values);
    }

    /**
     * Returns how many rows were removed, which is 0 when the year has none.
     */
    public int deleteHolidays(int year) {
        return mDb.delete(TABLE, "year = ?", new String[]{String.valueOf(year)});
    }

    public ArrayList<Holiday> getAllByYearAndMonth(int year, int month) {
        ArrayList<Holiday> list = new ArrayList<>();
        // The month is zero-based, so April 2026 is year 2026, month 3, as the calendar test
        // stores it.
        Cursor cursor = mDb.query(TABLE, new String[]{"_id", "date", "month", "year", "name"},
                "year = ? AND month = ?", new String[]{String.valueOf(year), String.valueOf(month)},
                null, null, "date");
        while (cursor.moveToNext()) {
            Holiday holiday = new Holiday();
            holiday.id = cursor.getLong(0);
            holiday.date = cursor.getInt(1);
            holiday.month = cursor.getInt(2);
            holiday.year = cursor.getInt(3);
            // The name column is read into the Holiday's event field.
            holiday.event = cursor.getString(4);
            list.add(holiday);
        }
        cursor.close();
        return list;
    }
}
