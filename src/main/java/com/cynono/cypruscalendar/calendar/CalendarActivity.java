/*
 * Shows a month grid of six weeks under a header row of day names, picks the month and year with
 * two spinners, and opens a detail screen for a tapped day. Each spinner change runs
 * populateCalendar. It loads that month's holidays, recurring history days and Hijri month data
 * from local tables, then builds rows whose cells come from getDateByPosition through a shared
 * position counter. At start-up, holiday and Hijri data missing for the current year is fetched
 * from Firestore into those tables. A banner ad loads once; an interstitial is reloaded on each
 * resume and shown on a day tap at most once an hour.
 */
package com.cynono.cypruscalendar.calendar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cynono.cypruscalendar.AppPreferences;
import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.database.DBOpenHelper;
import com.cynono.cypruscalendar.database.HijriyahTable;
import com.cynono.cypruscalendar.database.HistoryDayTable;
import com.cynono.cypruscalendar.database.HolidayTable;
import com.cynono.cypruscalendar.front.FrontActivity;
import com.cynono.cypruscalendar.home2.HistoryDay;
import com.cynono.cypruscalendar.home2.Holiday;
import com.cynono.cypruscalendar.utils.DateUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.vstechlab.easyfonts.EasyFonts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarActivity extends AppCompatActivity {

    public static final String TAG = CalendarActivity.class.getCanonicalName();
    /**
     * Intent extra keys are prefixed with the class name; goToFront writes all of them, and
     * initData reads the month and year keys back when this activity is launched.
     */
    public static final String TAG_EXTRA_CURRENT_MONTH = CalendarActivity.class.getName() + "current_month";
    public static final String TAG_EXTRA_CURRENT_YEAR = CalendarActivity.class.getName() + "current_year";
    public static final String TAG_EXTRA_CURRENT_DATE = CalendarActivity.class.getName() + "current_date";
    public static final String TAG_EXTRA_CURRENT_H_DATE = CalendarActivity.class.getName() + "current_h_date";
    public static final String TAG_EXTRA_CURRENT_H_MONTH = CalendarActivity.class.getName() + "current_h_month";
    public static final String TAG_EXTRA_CURRENT_H_YEAR = CalendarActivity.class.getName() + "current_h_year";
    public static final String TAG_EXTRA_DAY_EVENT_NAME = CalendarActivity.class.getName() + "day_event_name";
    public static final String TAG_EXTRA_DAY_STATUS = CalendarActivity.class.getName() + "day_status";
    /**
     * Preference key holding the time in milliseconds when an interstitial was last shown; a
     * missing value reads as 0, so the first tap passes the time check.
     */
    public static final String PREF_LAST_SHOWN_AD = CalendarActivity.class.getName() + "last_shown_ad";
    /**
     * 1000 * 60 * 60 = 3,600,000 milliseconds.
     */
    public static final long AN_HOUR = 1000 * 60 * 60;

    private Spinner mSpinnerMonth;
    private Spinner mSpinnerYear;
    private TextView mTextRunning;
    private TextView mTextRunningHistory;

    /**
     * Hijri data for the displayed Gregorian month, or null when the table has none;
     * getDateByPosition then leaves the Hijri fields of every cell at -1.
     */
    private HijriyahTable.Hijriyah mHijriyah;
    private HijriyahTable mHijriyahTable;
    private HolidayTable mHolidayTable;
    private HistoryDayTable mHistoryTable;

    /**
     * The month is 0-based (January = 0) as in Calendar, and is used directly as the month spinner
     * position.
     */
    private int mCurrentMonth;
    private int mCurrentYear;

    /**
     * Set by populateCalendar for the displayed month and read by getDateByPosition; mWeekDay is
     * the 0-based grid column of the 1st, 0 being Sunday.
     */
    private int mDaysInMonth;
    private int mDaysInPrevMonth;
    private int mWeekDay;

    private TableLayout mTableLayout;
    private AdView mAdView;

    private InterstitialAd mInterstitialAd;

    /**
     * Next cell position, handed out in order across rows 1 to 6 so that it runs from 0 to 41;
     * populateCalendar resets it before building rows.
     */
    private int mIndex = 0;

    private ArrayList<HistoryDay> mHistory = new ArrayList<>();
    private ArrayList<Holiday> mHolidays = new ArrayList<>();

    /**
     * Captured when the activity is created and used to mark today's cell; it is not refreshed
     * afterwards.
     */
    private Calendar mCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar2);

        // initEvent only registers listeners; the grid is first drawn when the spinners report the
        // selections set below.
        initLayout();
        initData();
        initEvent();

        mSpinnerMonth.setSelection(mCurrentMonth);
        // Counts the entries before the one equal to mCurrentYear; with a list 2018, 2019, 2020
        // and year 2019, the loop stops with selection 1.
        String[] years = getResources().getStringArray(R.array.array_of_years);
        int selection = 0;
        for (String year:years) {
            if (Integer.valueOf(year) == mCurrentYear) {
                break;
            } else {
                selection++;
            }
        }
        mSpinnerYear.setSelection(selection);

        loadBannerAd();
    }

    private void initLayout() {
        mTableLayout = (TableLayout) findViewById(R.id.tableLayout);

        mSpinnerMonth = (Spinner) findViewById(R.id.spinnerMonth);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.array_of_months, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerMonth.setAdapter(spinnerAdapter);

        mSpinnerYear = (Spinner) findViewById(R.id.spinnerYear);
        ArrayAdapter<CharSequence> spinnerAdapter2 = ArrayAdapter.createFromResource(this, R.array.array_of_years, android.R.layout.simple_spinner_item);
        spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerYear.setAdapter(spinnerAdapter2);

        mTextRunning = (TextView) findViewById(R.id.textRunning);
        mTextRunning.setTypeface(EasyFonts.robotoMedium(this));
        mTextRunning.setSelected(true);

        mTextRunningHistory = (TextView) findViewById(R.id.textRunning2);
        mTextRunningHistory.setTypeface(EasyFonts.robotoMedium(this));
        mTextRunningHistory.setSelected(true);

        mAdView = (AdView) findViewById(R.id.adviewCalendar);
    }

    /**
     * Days per month in a common year, indexed by 0-based month; populateCalendar adds the leap
     * day.
     */
    public final int[] daysOfMonth = new int[] { 31, 28, 31,	30, 31, 30, 31, 31,	30, 31, 30, 31 };

    private void populateCalendar(int month, int year) {
        // Rows are rebuilt from scratch on every call, and mIndex must restart at 0 so that the
        // first cell of row 1 is position 0.
        mTableLayout.removeAllViews();

        mIndex = 0;

        GregorianCalendar cal = new GregorianCalendar(year, month, 1);
        mDaysInMonth = daysOfMonth[month];

        // For January the previous month is December, index 11.
        int monthMinusOne = (month == 0) ? 11 : month - 1;
        mDaysInPrevMonth = daysOfMonth[monthMinusOne];
        // In a leap year February gets 29 days; when March is shown, its previous month, February,
        // gets 29 for the leading cells.
        if(cal.isLeapYear(cal.get(Calendar.YEAR))) {
            if(month == 1)
                ++mDaysInMonth;
            else if(month == 2)
                ++mDaysInPrevMonth;
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives the column of the 1st; a month
        // starting on a Wednesday gives 3.
        mWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;

        mHolidays.clear();
        mHolidays.addAll(mHolidayTable.getAllByYearAndMonth(year, month));

        mHijriyah = mHijriyahTable.getByYearMonth(year, month);

        mHistory.clear();
        // History days are fetched by month alone, so they repeat in every year, while holidays
        // are matched on the year as well.
        ArrayList<HistoryDay> histories = mHistoryTable.getAllByMonth(month);
        mHistory.addAll(histories);

        // Build the rows
        for ( int rowCounter = 0; rowCounter < 7; rowCounter++ ) {
            // Row 0 is the header and rows 1 to 6 take positions 0 to 41; that covers any month,
            // since the 1st sits at column 6 at most and 6 + 31 = 37 cells.
            mTableLayout.addView(createRow(rowCounter));
        }

        // Each marquee text joins its entries as " date: event"; an empty list leaves the text
        // empty.
        String str = "";
        for (Holiday holiday:mHolidays) str += " " + holiday.date + ": " + holiday.event;
        mTextRunning.setText(str);

        String str2 = "";
        for (HistoryDay history:mHistory) str2 += " " + history.date + ": " + history.event;
        mTextRunningHistory.setText(str2);
    }

    private TableRow createRow(int rowIndex) {
        TableRow row = new TableRow(this);

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < 7; i++) {
            // Each of the seven cells is a freshly inflated box; only cells given an ElementDate
            // tag further down react to a tap.
            View view = inflater.inflate(R.layout.item_date_box, null, false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tagObject = v.getTag();
                    if (tagObject instanceof ElementDate) {
                        ElementDate elem = (ElementDate) tagObject;
                        goToFront(elem);

                        // Tried after the detail screen is started, subject to the loaded and
                        // hourly checks in showInterstitialAd.
                        showInterstitialAd();
                    }
                }
            });

            TextView textDate = (TextView) view.findViewById(R.id.textDate);

            // The first row is the header with the day names
            if (rowIndex == 0) {
                // Column i passes i + 1, the same 1-based weekday numbering that getDateByPosition
                // stores in dayOfWeek.
                textDate.setText(DateUtils.getDayName(i + 1));
                textDate.setTypeface(EasyFonts.robotoBlack(CalendarActivity.this));
                textDate.setTextColor(ContextCompat.getColor(CalendarActivity.this, R.color.white));

                view.setBackgroundColor(ContextCompat.getColor(CalendarActivity.this, R.color.dark_magenta));
                view.setEnabled(false);
            } else {
                // Positions grow left to right and then down the rows, so row r, column i gets
                // position 7 * (r - 1) + i.
                int position = mIndex++;
                ElementDate elem = getDateByPosition(position);

                // History is applied before holidays, so a day matching both ends up marked
                // HOLIDAY with the holiday's name; only cells of the displayed month are marked.
                for (HistoryDay history:mHistory) {
                    if (history.date == elem.dayOfMonth && history.month == elem.month && ElementDate.STATUS.CURRENT.equals(elem.status)) {
                        elem.daystatus = ElementDate.DAYSTATUS.HISTORY;
                        elem.dayEventName = history.event;
                    }
                }

                for (Holiday holiday:mHolidays) {
                    if (holiday.date == elem.dayOfMonth && holiday.month == elem.month && holiday.year == elem.year && ElementDate.STATUS.CURRENT.equals(elem.status)) {
                        elem.daystatus = ElementDate.DAYSTATUS.HOLIDAY;
                        elem.dayEventName = holiday.event;
                    }
                }

                textDate.setText(String.valueOf(elem.dayOfMonth));
                textDate.setTypeface(EasyFonts.robotoMedium(CalendarActivity.this));

                // Cells belonging to the neighbouring months are grey and disabled.
                if (elem.status.equals(ElementDate.STATUS.PREVIOUS) || elem.status.equals(ElementDate.STATUS.NEXT)) {
                    textDate.setTextColor(ContextCompat.getColor(CalendarActivity.this, R.color.gray));
                    view.setEnabled(false);
                } else {
                    textDate.setTextColor(ContextCompat.getColor(CalendarActivity.this, R.color.black));

                    // Sundays (dayOfWeek 1) use the holiday colour even without a holiday entry.
                    if((elem.dayOfWeek == 1) || (ElementDate.DAYSTATUS.HOLIDAY.equals(elem.daystatus))) {
                        // The two-argument getColorStateList with a theme exists from API 23 (M);
                        // older versions use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            textDate.setTextColor(getResources().getColorStateList(R.color.color_date_holiday, null));
                        } else {
                            textDate.setTextColor(getResources().getColorStateList(R.color.color_date_holiday));
                        }
                    } else if(ElementDate.DAYSTATUS.HISTORY.equals(elem.daystatus)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            textDate.setTextColor(getResources().getColorStateList(R.color.color_date_history, null));
                        } else {
                            textDate.setTextColor(getResources().getColorStateList(R.color.color_date_history));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            textDate.setTextColor(getResources().getColorStateList(R.color.color_date_normal, null));
                        } else {
                            textDate.setTextColor(getResources().getColorStateList(R.color.color_date_normal));
                        }
                    }

                    // Today's cell is marked selected, so the state-based colour lists can set it
                    // apart.
                    if ((mCalendar.get(Calendar.DATE) == elem.dayOfMonth)
                            && (mCalendar.get(Calendar.MONTH) == elem.month)
                            && (mCalendar.get(Calendar.YEAR) == elem.year)) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }

                // The tag carries the computed date to the click listener; header cells get none.
                view.setTag(elem);
            }

            row.addView(view);
        }

        return row;
    }

    /**
     * Passes the Gregorian date, Hijri date, event name and day status to FrontActivity. The Hijri
     * values are -1 when no Hijri data was loaded, and the event name is null on plain days. The
     * enum status travels as a Serializable extra.
     */
    private void goToFront(ElementDate elem) {
        Intent intent = new Intent(CalendarActivity.this, FrontActivity.class);
        intent.putExtra(TAG_EXTRA_CURRENT_DATE, elem.dayOfMonth);
        intent.putExtra(TAG_EXTRA_CURRENT_MONTH, elem.month);
        intent.putExtra(TAG_EXTRA_CURRENT_YEAR, elem.year);
        intent.putExtra(TAG_EXTRA_CURRENT_H_DATE, elem.h_date);
        intent.putExtra(TAG_EXTRA_CURRENT_H_MONTH, elem.h_month);
        intent.putExtra(TAG_EXTRA_CURRENT_H_YEAR, elem.h_year);
        intent.putExtra(TAG_EXTRA_DAY_EVENT_NAME, elem.dayEventName);
        intent.putExtra(TAG_EXTRA_DAY_STATUS, elem.daystatus);
        startActivity(intent);
    }

    /**
     * Maps a grid position to a date using mWeekDay, mDaysInMonth and mDaysInPrevMonth, so
     * populateCalendar must set those before any cell is built.
     */
    private ElementDate getDateByPosition(final int position) {
        ElementDate elem = new ElementDate();
        elem.index = position;

        int firstDayPosition = mWeekDay;
        // With the 1st in column 3 and 31 days, lastDayPosition is 33, so positions 3 to 33 hold
        // days 1 to 31.
        int lastDayPosition = firstDayPosition + mDaysInMonth - 1;

        if (position < firstDayPosition) {
            elem.index = position;
            // Leading cells count up to the previous month's last day; with 30 days in it and
            // firstDayPosition 3, positions 0, 1 and 2 give 28, 29 and 30.
            elem.dayOfMonth = mDaysInPrevMonth - firstDayPosition + position + 1;
            elem.month = mCurrentMonth - 1;
            // The year moves back one only when the shown month is January.
            elem.year = (mCurrentMonth - 1 == -1) ? mCurrentYear - 1 : mCurrentYear;
            elem.status = ElementDate.STATUS.PREVIOUS;
        } else if (position > lastDayPosition) {
            elem.index = position;
            // Trailing cells restart at 1; with lastDayPosition 33, position 34 gives 1 and
            // position 41 gives 8.
            elem.dayOfMonth = position - lastDayPosition;
            elem.month = mCurrentMonth + 1;
            // The year moves forward one only when the shown month is December.
            elem.year = (mCurrentMonth + 1 == 12) ? mCurrentYear + 1 : mCurrentYear;
            elem.status = ElementDate.STATUS.NEXT;
        } else {
            // diff is the 0-based day of the shown month.
            int diff = position - mWeekDay;

            elem.index = position;
            elem.dayOfMonth = diff + 1;
            elem.month = mCurrentMonth;
            elem.year = mCurrentYear;

            // The grid starts on Sunday, so the column gives the day of week (1 = Sunday).
            int dayOfWeek = position % 7;
            elem.dayOfWeek = dayOfWeek + 1;

            elem.status = ElementDate.STATUS.CURRENT;

            int day = diff + 1;

            // Hijri months are counted as 30 days throughout. For example, with start date 22 (a
            // month starting on the 10th), prevMonthDate is 9: days 1–9 are dates 22–30 of
            // startMonth - 1, and day 10 gets Hijri date 1 of startMonth.
            if (mHijriyah != null) {
                int prevMonthDate = 30 - Math.abs(mHijriyah.getStartDate() - 1);
                // The Hijri year comes from the stored row and is lowered only when the month
                // wraps below 1.
                elem.h_year = mHijriyah.getHijriyahYear();

                if (day <= prevMonthDate) {
                    elem.h_month = mHijriyah.getStartMonth() - 1;

                    // Before a Muharram the month wraps to Dhu al-Hijjah of the year before.
                    if (elem.h_month < 1) {
                        elem.h_month = 12;
                        elem.h_year = mHijriyah.getHijriyahYear() - 1;
                    }

                    elem.h_date = monthMinusOne(elem.h_month, day, mHijriyah.getStartDate());
                } else {
                    elem.h_month = mHijriyah.getStartMonth();
                    // Days after the boundary count from 1 in startMonth; with prevMonthDate 9,
                    // day 31 gives Hijri date 22.
                    elem.h_date = day - prevMonthDate;
                }
            }
        }

        return elem;
    }

    /**
     * Steps `day` times through days startDate..30 of startMonth, then 1..30 of each following
     * month, and returns the day reached. For example, startDate 22 and day 5 gives 26. It
     * returns 0 if the count is not used up by month 12.
     */
    private int monthMinusOne(int startMonth, int day, int startDate) {
        // The caller passes a day of at most prevMonthDate, which equals the count of dates
        // startDate..30 when startDate is 1 or more, so the first pass returns; start date 22
        // allows 9 steps, 22 to 30.
        while (startMonth <= 12) {
            startMonth = startMonth + 1;

            for (int j = startDate; j <= 30; j++) {
                day = day - 1;
                if (day == 0) {
                    return j;
                }
            }

            startDate = 1;
        }

        return 0;
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);

        Intent intent = this.getIntent();
        // The month and year to show come from the launching intent and default to today.
        mCurrentMonth = intent.getIntExtra(TAG_EXTRA_CURRENT_MONTH, currentMonth);
        mCurrentYear = intent.getIntExtra(TAG_EXTRA_CURRENT_YEAR, currentYear);

        mHolidayTable = new HolidayTable(DBOpenHelper.getInstance(this));
        mHolidayTable.open();
        // The fetches cover today's year, not the requested one, and finish asynchronously: the
        // rows they insert appear only the next time populateCalendar runs.
        if (!mHolidayTable.isYearExists(currentYear)) {
            loadHolidays(currentYear);
        }

        mHistoryTable = new HistoryDayTable(DBOpenHelper.getInstance(this));
        mHistoryTable.open();

        mHijriyahTable = new HijriyahTable(DBOpenHelper.getInstance(this));
        mHijriyahTable.open();
        if (!mHijriyahTable.isYearExists(currentYear)) {
            loadHijriyah(currentYear);
        }
    }

    private void initEvent() {
        mSpinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is stored directly as the 0-based month, and the whole grid
                // is redrawn.
                mCurrentMonth = position;
                populateCalendar(mCurrentMonth, mCurrentYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Year entries are numeric strings and are parsed back into the year before the
                // grid is redrawn with the current month.
                mCurrentYear = Integer.valueOf((String) parent.getItemAtPosition(position));
                populateCalendar(mCurrentMonth, mCurrentYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Reads the document named by the year from collection "cyprus". Each map-valued field gives
     * date, month and name for one holiday, stored under the requested year. Firestore returns
     * whole numbers as Long, hence the long casts. Failed tasks and fields that are not maps are
     * skipped.
     */
    private void loadHolidays(final int year) {
        FirebaseFirestore.getInstance().collection("cyprus").document(String.valueOf(year)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    Map<String, Object> document = task.getResult().getData();
                    // A missing document has no data
                    if (document == null) return;
                    for (String monthName:document.keySet()) {
                        Object o = document.get(monthName);
                        if (o instanceof HashMap) {
                            HashMap map = (HashMap) o;
                            long date = (long) map.get("date");
                            long month = (long) map.get("month");
                            String name = (String) map.get("name");
                            mHolidayTable.insertHoliday(date, month, year, name);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same pattern for collection "hijriyah": each field's key is a Hijri month number, and its
     * map holds start and end strings plus the Hijri year. Rows are stored against the Gregorian
     * year requested.
     */
    private void loadHijriyah(final int year) {
        FirebaseFirestore.getInstance().collection("hijriyah").document(String.valueOf(year)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    Map<String, Object> document = task.getResult().getData();
                    // A missing document has no data
                    if (document == null) return;
                    for (String monthName:document.keySet()) {
                        Object o = document.get(monthName);
                        if (o instanceof HashMap) {
                            HashMap map = (HashMap) o;
                            // A field key that is not a decimal number makes Integer.valueOf throw
                            // NumberFormatException inside this callback.
                            int hMonth = Integer.valueOf(monthName);
                            String start = (String) map.get("start");
                            String end = (String) map.get("end");
                            long hYear = (long) map.get("year");
                            mHijriyahTable.insertHijriyah(hMonth, year, hYear, start, end);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new interstitial is created and requested on every resume, replacing the reference
        // held from the previous one.
        initInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            shareApp();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        return true;
    }

    private void shareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The share text holds the app name and a store link built from this package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Install " + getString(R.string.app_name) + " with Hijri year: https://play.google.com/store/apps/details?id=" + getPackageName());
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share link"));
    }

    private void loadBannerAd() {
        // A plain AdListener with no overridden methods, so banner events do nothing.
        mAdView.setAdListener(new AdListener());

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_interstitial));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener only logs success or failure; showInterstitialAd checks isLoaded itself
        // before showing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Interstitial Ad loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "Failed to load Interstitial Ad ");
            }
        });
    }

    private void showInterstitialAd() {
        AppPreferences pref = AppPreferences.getInstance(this);
        long lastShown = pref.getLong(PREF_LAST_SHOWN_AD);
        long current = Calendar.getInstance().getTimeInMillis();

        // Shows only when an ad has loaded and more than AN_HOUR has passed since the stored time;
        // a stored 0 always passes the time check. The time is saved only when an ad is actually
        // shown.
        if (mInterstitialAd.isLoaded() && (current - lastShown > AN_HOUR)) {
            mInterstitialAd.show();
            pref.putLong(PREF_LAST_SHOWN_AD, current);
        }
    }

}
