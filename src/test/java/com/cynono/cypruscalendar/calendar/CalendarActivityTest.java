/*
 * Drives CalendarActivity under Robolectric. Each test seeds the database or the Firestore store,
 * opens the activity with month and year extras, and then reads grid cells, marquee texts or the
 * intents the activity starts. Row 0 of the table holds the day names and rows 1 to 6 the weeks,
 * with column 0 as Sunday. Months in extras and tables are zero-based, so month(3, 2026) is April
 * 2026. The Hijri expectations follow HijriyahTable's count of 30-day months.
 */
package com.cynono.cypruscalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cynono.cypruscalendar.AppPreferences;
import com.cynono.cypruscalendar.AppTest;
import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.database.HijriyahTable;
import com.cynono.cypruscalendar.database.HistoryDayTable;
import com.cynono.cypruscalendar.database.HolidayTable;
import com.cynono.cypruscalendar.front.FrontActivity;

import org.junit.Test;

import java.util.Calendar;

public class CalendarActivityTest extends AppTest {

    /**
     * Builds the extras CalendarActivity reads for the shown month. The month is zero-based.
     */
    private static Intent month(int month, int year) {
        return new Intent().putExtra(CalendarActivity.TAG_EXTRA_CURRENT_MONTH, month)
                .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_YEAR, year);
    }

    /** The cell of a week row (1-6) and column (0 = Sunday). */
    private static View cell(CalendarActivity activity, int row, int column) {
        TableLayout table = activity.findViewById(R.id.tableLayout);
        // Row 0 is the weekday header, so the week rows start at 1.
        return ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    private static TextView text(CalendarActivity activity, int row, int column) {
        return cell(activity, row, column).findViewById(R.id.textDate);
    }

    private static String marquee(CalendarActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** April 2026 starts on a Wednesday: March 29-31 lead the first row. */
    private CalendarActivity april2026() {
        // Holidays on April 1 and 10 give red cells and the first marquee. The history day is
        // stored under 2016 and still shows in April 2026.
        HolidayTable holidays = new HolidayTable(db());
        holidays.open();
        holidays.insertHoliday(1, 3, 2026, "Cyprus National Holiday");
        holidays.insertHoliday(10, 3, 2026, "Good Friday");
        HistoryDayTable history = new HistoryDayTable(db());
        history.open();
        history.insertHistoryDay(11, 3, 2016, "Holy Saturday");
        HijriyahTable hijriyah = new HijriyahTable(db());
        hijriyah.open();
        // getByYearMonth(2026, 3) finds the month that starts on April 18 and gives 32 - 18 = 14
        // for April 1. So April d counts as 13 + d, and that count passes 30 from the 18th on.
        hijriyah.insertHijriyah(10, 2026, 1447, "2026-03-20", "2026-04-17");
        hijriyah.insertHijriyah(11, 2026, 1447, "2026-04-18", "2026-05-17");
        return open(CalendarActivity.class, month(3, 2026));
    }

    @Test
    public void gridColoursSundaysHolidaysHistoryAndNeighbourDays() {
        CalendarActivity activity = april2026();
        int red = ContextCompat.getColor(activity, R.color.red);

        // The seven rows are the header plus six weeks.
        assertEquals(7, ((TableLayout) activity.findViewById(R.id.tableLayout)).getChildCount());
        assertEquals("Sun", text(activity, 0, 0).getText().toString());
        assertEquals("Sat", text(activity, 0, 6).getText().toString());
        // Row 1, column 2 is March 31, a day of the neighbouring month, so it is grey and
        // disabled.
        assertEquals("31", text(activity, 1, 2).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.gray), text(activity, 1, 2).getCurrentTextColor());
        assertFalse(cell(activity, 1, 2).isEnabled());
        assertEquals("1", text(activity, 1, 3).getText().toString());
        // April 1 is a stored holiday, so it is red.
        assertEquals(red, text(activity, 1, 3).getCurrentTextColor());
        assertEquals("5", text(activity, 2, 0).getText().toString());
        // Sunday April 5 is red with no stored holiday.
        assertEquals(red, text(activity, 2, 0).getCurrentTextColor());
        assertEquals("8", text(activity, 2, 3).getText().toString());
        // Wednesday April 8 is an ordinary day, so it is black.
        assertEquals(ContextCompat.getColor(activity, R.color.black), text(activity, 2, 3).getCurrentTextColor());
        // Row 2, column 5 is Friday April 10, Good Friday.
        assertEquals(red, text(activity, 2, 5).getCurrentTextColor());
        // Saturday April 11 matches the history day, so it is green.
        assertEquals(ContextCompat.getColor(activity, R.color.green), text(activity, 2, 6).getCurrentTextColor());
        assertEquals("1", text(activity, 5, 5).getText().toString());
        // Row 5 ends with May 1 and 2, which are also disabled.
        assertFalse(cell(activity, 5, 5).isEnabled());
        // Each marquee joins " day: text" entries in day order.
        assertEquals(" 1: Cyprus National Holiday 10: Good Friday", marquee(activity, R.id.textRunning));
        assertEquals(" 11: Holy Saturday", marquee(activity, R.id.textRunning2));
    }

    @Test
    public void tapOnDayOpensDayScreenWithItsFieldsAndNoAd() {
        CalendarActivity activity = april2026();
        // Row 4, column 1 is Monday April 20.
        cell(activity, 4, 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrontActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(20, intent.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_DATE, 0));
        assertEquals(3, intent.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_MONTH, 0));
        assertEquals(2026, intent.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_YEAR, 0));
        // 13 + 20 = 33 passes 30, so the day wraps to 33 - 30 = 3 of the month that starts in
        // April, Hijri month 11.
        assertHijri(intent, 3, 11, 1447);
        assertEquals(ElementDate.DAYSTATUS.NORMAL, intent.getSerializableExtra(CalendarActivity.TAG_EXTRA_DAY_STATUS));
        // 17 April is the last day of the Shawwal before the Dhu al-Qa'dah that starts on the 18th
        cell(activity, 3, 5).performClick();
        assertHijri(shadowOf(activity).getNextStartedActivity(), 30, 10, 1447);

        // Row 2, column 5 is April 10, a stored holiday, so its name and status travel with the
        // intent.
        cell(activity, 2, 5).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Good Friday", intent.getStringExtra(CalendarActivity.TAG_EXTRA_DAY_EVENT_NAME));
        assertEquals(ElementDate.DAYSTATUS.HOLIDAY, intent.getSerializableExtra(CalendarActivity.TAG_EXTRA_DAY_STATUS));
        // The interstitial stand-in never loads, so no ad is counted as shown
        assertEquals(0, AppPreferences.getInstance(activity).getLong(CalendarActivity.PREF_LAST_SHOWN_AD));

        // Muharram 1448 starts on 16 June 2026 (a Monday): 15 June is Dhu al-Hijjah 1447
        HijriyahTable hijriyah = new HijriyahTable(db());
        hijriyah.open();
        // 32 - 16 = 16, so June d counts as 15 + d. June 15 gives 30, still in the month before
        // Muharram, which is month 12 of year 1447.
        hijriyah.insertHijriyah(1, 2026, 1448, "2026-06-16", "2026-07-14");
        CalendarActivity june = open(CalendarActivity.class, month(5, 2026));
        // June 2026 starts on a Monday, so row 3, column 1 is June 15.
        cell(june, 3, 1).performClick();
        assertHijri(shadowOf(june).getNextStartedActivity(), 30, 12, 1447);
    }

    private static void assertHijri(Intent intent, int date, int month, int year) {
        assertEquals(date, intent.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_DATE, 0));
        assertEquals(month, intent.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_MONTH, 0));
        assertEquals(year, intent.getIntExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_YEAR, 0));
    }

    @Test
    public void opensOnTodayAndSpinnersChangeTheMonth() {
        Calendar today = Calendar.getInstance();
        CalendarActivity activity = open(CalendarActivity.class, new Intent());
        // The week row is 1 + (day - 1 + column of the 1st) / 7. For a 20th in a month starting on
        // Wednesday, that is 1 + (19 + 3) / 7 = 4.
        View todayCell = cell(activity, 1 + (today.get(Calendar.DAY_OF_MONTH) - 1
                + firstWeekDay(today)) / 7, today.get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                ((TextView) todayCell.findViewById(R.id.textDate)).getText().toString());
        // Opened with no extras, the activity shows today and selects its cell.
        assertTrue(todayCell.isSelected());

        ((Spinner) activity.findViewById(R.id.spinnerYear)).setSelection(10);
        ((Spinner) activity.findViewById(R.id.spinnerMonth)).setSelection(2);
        // idle() lets the spinners' selection callbacks redraw the grid before it is read. The
        // checks below show that year position 10 is 2026 and position 11 is 2027.
        idle();
        // March 2026 starts on a Sunday
        assertEquals("1", text(activity, 1, 0).getText().toString());
        // A day of the shown month is enabled, unlike the neighbour days.
        assertTrue(cell(activity, 1, 0).isEnabled());
        ((Spinner) activity.findViewById(R.id.spinnerYear)).setSelection(11);
        idle();
        // March 2027 starts on a Monday
        assertEquals("28", text(activity, 1, 0).getText().toString());
        assertEquals("1", text(activity, 1, 1).getText().toString());
    }

    private static int firstWeekDay(Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.DAY_OF_WEEK is 1 for Sunday, so this gives 0 to 6, the grid column of the 1st.
        return first.get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Test
    public void shareOffersInstallTextAndStoreLink() {
        CalendarActivity activity = open(CalendarActivity.class, month(3, 2026));
        // Fires the share menu item as if it were tapped.
        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Install Cyprus Calendar with Hijri year: "
                + "https://play.google.com/store/apps/details?id=com.cynono.cypruscalendar",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loadsThisYearsHolidaysAndHijriMonthsWhenMissing() throws Exception {
        // The current year is used because the checks expect this year's data to be loaded while
        // another month of the year is shown.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        store("cyprus", year, "{\"x\": {\"date\": 25, \"month\": 11, \"name\": \"Christmas Day\"}}");
        // The Hijri document keys each month by its number, here 9.
        store("hijriyah", year, "{\"9\": {\"start\": \"" + year + "-02-18\", \"end\": \"" + year
                + "-03-19\", \"year\": 1447}}");
        // Opening the activity is what fills the empty tables from the stored documents.
        open(CalendarActivity.class, month(1, Integer.parseInt(year)));

        HolidayTable holidays = new HolidayTable(db());
        holidays.open();
        assertEquals("Christmas Day", holidays.getAllByYearAndMonth(Integer.parseInt(year), 11).get(0).event);
        HijriyahTable hijriyah = new HijriyahTable(db());
        hijriyah.open();
        HijriyahTable.Hijriyah ramadan = hijriyah.getByYearMonth(Integer.parseInt(year), 1);
        assertEquals(9, ramadan.getStartMonth());
        // A February 18 start gives 32 - 18 = 14.
        assertEquals(14, ramadan.getStartDate());
        assertEquals(1447, ramadan.getHijriyahYear());
    }
}
