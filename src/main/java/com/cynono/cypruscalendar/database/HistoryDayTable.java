/*
 * Stores and reads history-day rows through the writable database that Table.open() sets, so
 * open() must come before any insert or query. Both getters go through one private query, which
 * builds HistoryDay objects from the five columns sorted by day of month.
 */
package com.cynono.cypruscalendar.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.cynono.cypruscalendar.home2.HistoryDay;

import java.util.ArrayList;

/**
 * Days of history that are no public holiday: day of month, zero-based month, year and event.
 */
public class HistoryDayTable extends Table {

    static final String TABLE = "history_days";

    public HistoryDayTable(DBOpenHelper helper) {
        super(helper, TABLE);
    }

    /**
     * Returns the new row id, or -1 when the insert fails. Nothing stops two rows for the same
     * day.
     */
    public long insertHistoryDay(long date, long month, int year, String event) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("month", month);
        values.put("year", year);
        values.put("event", event);
        return mDb.insert(TABLE, null, values);
    }

    public ArrayList<HistoryDay> getAllByYearAndMonth(int year, int month) {
        // The values are bound as strings. SQLite applies the INTEGER affinity of the columns, so
        // "2016" and "3" match rows stored as numbers.
        return query("year = ? AND month = ?", String.valueOf(year), String.valueOf(month));
    }

    /**
     * The history days of a month in any year.
     */
    public ArrayList<HistoryDay> getAllByMonth(int month) {
        // Rows of every year come back together, ordered only by day. An event stored for 2016
        // therefore shows in any April.
        return query("month = ?", String.valueOf(month));
    }

    private ArrayList<HistoryDay> query(String selection, String... args) {
        ArrayList<HistoryDay> list = new ArrayList<>();
        // This column order fixes the indexes 0 to 4 read below.
        Cursor cursor = mDb.query(TABLE, new String[]{"_id", "date", "month", "year", "event"},
                selection, args, null, null, "date");
        while (cursor.moveToNext()) {
            HistoryDay day = new HistoryDay();
            day.id = cursor.getLong(0);
            day.date = cursor.getInt(1);
            day.month = cursor.getInt(2);
            day.year = cursor.getInt(3);
            day.event = cursor.getString(4);
            list.add(day);
        }
        // When no row matches, the result is an empty list, never null.
        cursor.close();
        return list;
    }
}
