package com.cynono.cypruscalendar.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;

import com.cynono.cypruscalendar.Callback;

import java.util.ArrayList;

/**
 * The user's notes, each kept under one day (day of month, zero-based month, year) with the
 * moment it was written.
 */
public class NotesTable extends Table {

    static final String TABLE = "notes";
    private static final String BY_DATE = "date = ? AND month = ? AND year = ?";

    public NotesTable(DBOpenHelper helper) {
        super(helper, TABLE);
    }

    /**
     * Returns the new row's id, or -1 when the insert failed.
     */
    public long insertNote(String note, long datetime, int date, int month, int year) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        values.put("datetime", datetime);
        values.put("date", date);
        values.put("month", month);
        values.put("year", year);
        return mDb.insert(TABLE, null, values);
    }

    /**
     * The notes of one day, in the order they were written.
     */
    public ArrayList<Note> getByDate(int date, int month, int year) {
        ArrayList<Note> list = new ArrayList<>();
        Cursor cursor = mDb.query(TABLE, new String[]{"_id", "note", "datetime", "date", "month", "year"},
                BY_DATE, args(date, month, year), null, null, "_id");
        while (cursor.moveToNext()) {
            Note note = new Note();
            note.ID = cursor.getLong(0);
            note.note = cursor.getString(1);
            note.datetime = cursor.getLong(2);
            note.date = cursor.getInt(3);
            note.month = cursor.getInt(4);
            note.year = cursor.getInt(5);
            list.add(note);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the number of rows deleted.
     */
    public int deleteNote(long id) {
        return mDb.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public long getNotesCount(int date, int month, int year) {
        return DatabaseUtils.queryNumEntries(mDb, TABLE, BY_DATE, args(date, month, year));
    }

    private static String[] args(int date, int month, int year) {
        return new String[]{String.valueOf(date), String.valueOf(month), String.valueOf(year)};
    }

    public static class Note {
        public long ID;
        public long datetime;
        public int date;
        public int month;
        public int year;
        public String note;

        public Callback<Note> onDeleteCallback;

        /**
         * A row's delete button hands this note to onDeleteCallback.
         */
        public View.OnClickListener onDeleteClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteCallback.run(Note.this);
            }
        };
    }
}
