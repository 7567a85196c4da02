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
            // Counting 30-day months, the Gregorian 1st falls on Hijri date 32 - start day.
            hijriyah = new Hijriyah(cursor.getInt(0), cursor.getInt(1),
                    32 - Integer.parseInt(cursor.getString(2).substring(8, 10)));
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

        /**
         * The Hijri date of the Gregorian 1st in a count of 30-day months: 22 for a month that
         * starts on the 10th, 31 for one that starts on the 1st.
         */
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
