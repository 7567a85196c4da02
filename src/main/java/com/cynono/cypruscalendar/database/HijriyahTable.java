package com.cynono.cypruscalendar.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Locale;

/**
 * Hijri months by the Gregorian year in which they start: Hijri month number (1-12), Hijri year,
 * and the Gregorian first and last day as yyyy-MM-dd.
 */
public class HijriyahTable extends Table {

    static final String TABLE = "hijriyah";

    public HijriyahTable(DBOpenHelper helper) {
        super(helper, TABLE);
    }

    public long insertHijriyah(int hMonth, int year, long hYear, String start, String end) {
        ContentValues values = new ContentValues();
        values.put("h_month", hMonth);
        values.put("year", year);
        values.put("h_year", hYear);
        values.put("start", start);
        values.put("end", end);
        return mDb.insert(TABLE, null, values);
    }

    /**
     * The Hijri month that starts in the given Gregorian year and zero-based month, the earlier
     * one when two start in it; null when none is stored.
     */
    public Hijriyah getByYearMonth(int year, int month) {
        String prefix = String.format(Locale.US, "%04d-%02d-%%", year, month + 1);
        Cursor cursor = mDb.query(TABLE, new String[]{"h_month", "h_year", "start"},
                "start LIKE ?", new String[]{prefix}, null, null, "start", "1");
        Hijriyah hijriyah = null;
        if (cursor.moveToFirst()) {
            hijriyah = new Hijriyah(cursor.getInt(0), cursor.getInt(1),
                    Integer.parseInt(cursor.getString(2).substring(8, 10)));
        }
        cursor.close();
        return hijriyah;
    }

    public static class Hijriyah {
        private int startMonth;
        private int hijriyahYear;
        private int startDate;

        Hijriyah(int startMonth, int hijriyahYear, int startDate) {
            this.startMonth = startMonth;
            this.hijriyahYear = hijriyahYear;
            this.startDate = startDate;
        }

        /** The Gregorian day of month on which the Hijri month starts. */
        public int getStartDate() {
            return startDate;
        }

        /** The Hijri month number, 1 to 12. */
        public int getStartMonth() {
            return startMonth;
        }

        public int getHijriyahYear() {
            return hijriyahYear;
        }
    }
}
