/*
 * Keeps one SQLiteOpenHelper for the app's database file and creates the four tables that the
 * Table subclasses read and write. getInstance hands the same helper to each later caller, built
 * on the application context. Each Table then calls open() to get the shared writable database.
 */
package com.cynono.cypruscalendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLite database of the app: holidays, history days, Hijri months and notes. Months are
 * zero-based, as in Calendar.MONTH.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cyprus_calendar.db";
    private static final int DB_VERSION = 1;

    /**
     * The test base class clears this field by reflection, so each test builds a fresh helper.
     */
    private static DBOpenHelper mInstance = null;

    public static DBOpenHelper getInstance(Context context) {
        // The application context is kept rather than the caller's, so the helper outlives no
        // activity by holding it.
        if (mInstance == null) mInstance = new DBOpenHelper(context.getApplicationContext());
        return mInstance;
    }

    private DBOpenHelper(Context context) {
        // A null cursor factory gives the default cursors. SQLite compares DB_VERSION with the
        // stored version to decide between onCreate and onUpgrade.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. The table names come from the Table
        // subclasses, so the schema and the queries share one spelling.
        db.execSQL("CREATE TABLE " + HolidayTable.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date INTEGER, month INTEGER, year INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE " + HistoryDayTable.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date INTEGER, month INTEGER, year INTEGER, event TEXT)");
        db.execSQL("CREATE TABLE " + HijriyahTable.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " h_month INTEGER, year INTEGER, h_year INTEGER, start TEXT, end TEXT)");
        db.execSQL("CREATE TABLE " + NotesTable.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " note TEXT, datetime INTEGER, date INTEGER, month INTEGER, year INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
