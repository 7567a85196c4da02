/*
 * Robolectric tests of the year view: a ViewPager with one page per month of the current year,
 * each page holding a TableLayout of day cells and a layout of note lines. Helpers find a month's
 * page fragment by its pager tag, find a day's cell by the ElementDate in its tag, and turn pages
 * with the arrow buttons. The tests check the opening page and both ends of the year, holidays
 * loaded from the store document, and the colouring and selection of stored days.
 */
package com.cynono.cypruscalendar.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cynono.cypruscalendar.AppTest;
import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.database.HistoryDayTable;
import com.cynono.cypruscalendar.database.HolidayTable;

import org.junit.Test;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

public class Home2ActivityTest extends AppTest {

    /**
     * Read when the test object is built; the month and year under test are chosen from it.
     */
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR);

    /**
     * FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>", and
     * here the position is the zero-based month, so 0 is January. The fragment must already exist
     * with a view, or this throws.
     */
    private static TableLayout grid(Home2Activity activity, int month) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + month)
                .getView().findViewById(R.id.tableLayout);
    }

    /** The cell of a day of the page's own month. */
    private static TextView cell(TableLayout grid, int day) {
        // Row 0 is skipped; rows 1 to 6, seven cells each, are searched.
        for (int row = 1; row < 7; row++) {
            for (int column = 0; column < 7; column++) {
                TextView cell = (TextView) ((TableRow) grid.getChildAt(row)).getChildAt(column);
                ElementDate date = (ElementDate) cell.getTag();
                // Cells of the months before and after also show day numbers, so these flags stop
                // a trailing 30 of last month from matching day 30.
                if (date.dayOfMonth == day && !date.isPrevMonthDay && !date.isNextMonthDay) return cell;
            }
        }
        // The callers use the result directly, so a day that is not found fails with a
        // NullPointerException.
        return null;
    }

    private static void turn(Home2Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Idling the main looper for a second lets the pager's scroll finish before the header is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String header(Home2Activity activity) {
        return ((TextView) activity.findViewById(R.id.textMonth)).getText().toString();
    }

    @Test
    public void opensOnThisMonthAndTurnsPagesToTheEnds() {
        Home2Activity activity = open(Home2Activity.class, new Intent());
        assertEquals(today.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + year, header(activity));
        // The current month's page has already been built, because the pager opens on it.
        TextView todayCell = cell(grid(activity, today.get(Calendar.MONTH)), today.get(Calendar.DAY_OF_MONTH));
        assertEquals(Color.WHITE, todayCell.getCurrentTextColor());

        while (activity.findViewById(R.id.btnNext).getVisibility() == View.VISIBLE) turn(activity, R.id.btnNext);
        assertEquals("December " + year, header(activity));
        while (activity.findViewById(R.id.btnPrev).getVisibility() == View.VISIBLE) turn(activity, R.id.btnPrev);
        assertEquals("January " + year, header(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        // March's page, left behind on the way, is built again on the same fragment
        turn(activity, R.id.btnNext);
        assertEquals("February " + year, header(activity));
    }

    @Test
    public void loadsThisYearsHolidaysOnceWhenNoneAreStored() throws Exception {
        int month = today.get(Calendar.MONTH);
        // Chooses 15, or 16 when today is the 15th, so the holiday never falls on today's white
        // cell.
        int day = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        // The document has one holiday entry beside one plain string field, and the entry's month
        // is zero-based like Calendar.MONTH.
        store("cyprus", String.valueOf(year), "{\"x\": {\"date\": " + day + ", \"month\": " + month
                + ", \"name\": \"Feast\"}, \"note\": \"not a day\"}");
        Home2Activity activity = open(Home2Activity.class, new Intent());

        TableLayout grid = grid(activity, month);
        assertEquals(ContextCompat.getColor(activity, R.color.red), cell(grid, day).getCurrentTextColor());
        // The note lines sit beside the grid within the same page view.
        ViewGroup notes = ((View) grid.getParent()).findViewById(R.id.layoutNote);
        assertEquals(day + " : Feast", ((TextView) notes.getChildAt(0)).getText().toString());
        // A second opening must not load the document again, so the month still holds exactly one
        // row.
        open(Home2Activity.class, new Intent());
        HolidayTable holidays = new HolidayTable(db());
        holidays.open();
        assertEquals(1, holidays.getAllByYearAndMonth(year, month).size());
    }

    @Test
    public void showsStoredDaysWithNoteLinesAndHighlightsTheTappedDay() {
        // Six months away, beyond the pages the pager builds at first, so it is scrolled to before
        // its fragment is looked up.
        int month = (today.get(Calendar.MONTH) + 6) % 12;
        HolidayTable holidays = new HolidayTable(db());
        holidays.open();
        // Rows go straight into the tables: a holiday on the 15th and a history day on the 20th.
        holidays.insertHoliday(15, month, year, "Feast");
        HistoryDayTable history = new HistoryDayTable(db());
        history.open();
        history.insertHistoryDay(20, month, year, "Battle");
        Home2Activity activity = open(Home2Activity.class, new Intent());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(month, false);
        idle();

        TableLayout grid = grid(activity, month);
        assertEquals(ContextCompat.getColor(activity, R.color.red), cell(grid, 15).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.green), cell(grid, 20).getCurrentTextColor());
        ViewGroup notes = ((View) grid.getParent()).findViewById(R.id.layoutNote);
        // There is one note line per stored day, in day order, and the history line is coloured
        // green.
        assertEquals(2, notes.getChildCount());
        assertEquals("15 : Feast", ((TextView) notes.getChildAt(0)).getText().toString());
        assertEquals("20 : Battle", ((TextView) notes.getChildAt(1)).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.green), ((TextView) notes.getChildAt(1)).getCurrentTextColor());

        // Tapping the 15th and then a cell of the bottom row must leave only the last tap
        // selected, while the 15th keeps its red.
        cell(grid, 15).performClick();
        // Row 6, column 3 is in the bottom row, whatever day it shows.
        View tapped = ((TableRow) grid.getChildAt(6)).getChildAt(3);
        tapped.performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.red), cell(grid, 15).getCurrentTextColor());
        int selected = 0;
        for (int row = 1; row < 7; row++) {
            for (int column = 0; column < 7; column++) {
                if (((TableRow) grid.getChildAt(row)).getChildAt(column).isSelected()) selected++;
            }
        }
        assertTrue(tapped.isSelected());
        assertEquals(1, selected);
    }
}
