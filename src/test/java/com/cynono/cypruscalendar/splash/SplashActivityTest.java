/*
 * Robolectric tests of the launch screen. It reads this year's holidays document from the "cyprus"
 * collection into the holiday table, but only when the table holds no rows for that year. In the
 * cases tested, including a stored year, a failed read and a missing document, it then starts
 * CalendarActivity and finishes.
 */
package com.cynono.cypruscalendar.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cynono.cypruscalendar.AppTest;
import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.calendar.CalendarActivity;
import com.cynono.cypruscalendar.database.HolidayTable;
import com.cynono.cypruscalendar.home2.Holiday;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;

public class SplashActivityTest extends AppTest {

    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Each call opens a new HolidayTable on the test database.
     */
    private HolidayTable holidays() {
        HolidayTable table = new HolidayTable(db());
        table.open();
        return table;
    }

    private void assertOpensCalendar(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storesThisYearsHolidaysOnceThenOpensCalendar() throws Exception {
        // A version field sits beside two holiday entries, and only the two entries become rows;
        // month 9 is October.
        store("cyprus", String.valueOf(year), "{\"version\": 3,"
                + " \"a\": {\"date\": 1, \"month\": 0, \"name\": \"New Year's Day\"},"
                + " \"b\": {\"date\": 28, \"month\": 9, \"name\": \"Ochi Day\"}}");
        SplashActivity splash = open(SplashActivity.class, new Intent());

        assertNotNull(((TextView) splash.findViewById(R.id.textTitleApp)).getTypeface());
        ArrayList<Holiday> october = holidays().getAllByYearAndMonth(year, 9);
        assertEquals(2, holidays().getEntryCount(year));
        assertEquals("Ochi Day", october.get(0).event);
        assertEquals(28, october.get(0).date);
        assertOpensCalendar(splash);
    }

    @Test
    public void storedYearOpensCalendarAtOnceAndKeepsItsRows() throws Exception {
        // A row already stored for the year makes the splash skip the document, so its one entry
        // is never added.
        holidays().insertHoliday(6, 0, year, "Epiphany");
        store("cyprus", String.valueOf(year), "{\"a\": {\"date\": 1, \"month\": 0, \"name\": \"New\"}}");
        SplashActivity splash = open(SplashActivity.class, new Intent());

        assertEquals(1, holidays().getEntryCount(year));
        assertEquals("Epiphany", holidays().getAllByYearAndMonth(year, 0).get(0).event);
        assertOpensCalendar(splash);
    }

    @Test
    public void failedReadOrMissingDocumentStillOpensCalendarWithNothingStored() throws Exception {
        // With nothing put in the store, the read finds no data or fails, yet the calendar still
        // opens.
        SplashActivity splash = open(SplashActivity.class, new Intent());

        assertEquals(0, holidays().getEntryCount(year));
        assertOpensCalendar(splash);

        // A document for next year only leaves this year's read without data, so the table stays
        // empty.
        store("cyprus", String.valueOf(year + 1), "{}");
        splash = open(SplashActivity.class, new Intent());
        assertEquals(0, holidays().getEntryCount(year));
        assertOpensCalendar(splash);
    }
}
