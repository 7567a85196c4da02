package com.cynono.cypruscalendar.home2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.database.DBOpenHelper;
import com.cynono.cypruscalendar.database.HistoryDayTable;
import com.cynono.cypruscalendar.database.HolidayTable;
import com.cynono.cypruscalendar.ui.DepthPageTransformer;
import com.cynono.cypruscalendar.utils.DateUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.Map;

/**
 * Home screen showing a calendar
 * and events based on the month specified.
 * This activity uses a ViewPager.
 *
 */
public class Home2Activity extends FragmentActivity {
	// database
	private DBOpenHelper dbOpenHelper;
	private HolidayTable holidayTable;
	private HistoryDayTable historyDayTable;

	// header stuff
	private TextView textHeader;

	private ImageView btnPrev;
	private ImageView btnNext;
	private ViewPager viewPager;

	// Initial data
	private int month;
	private int year;

	// Adapters
	private CalendarPageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home2);

		// initLayout must run first. It sets month, year and the views that initData and
		// populateHeader use.
		initLayout();
		initData();
	}

	/**
	 * Initialize layout
	 */
	private void initLayout() {
		// initial month and year
		Calendar calendar	= Calendar.getInstance();
		month				= calendar.get(Calendar.MONTH);
		year				= calendar.get(Calendar.YEAR);

		// initialize database
		dbOpenHelper = DBOpenHelper.getInstance(this);

		// holidays table
		holidayTable = new HolidayTable(dbOpenHelper);
		holidayTable.open();

		// history days table
		historyDayTable = new HistoryDayTable(dbOpenHelper);
		historyDayTable.open();

		// static holidays data is available for 2016 only
		if (year == 2016) {
			// Seeding is skipped once isYearExists reports the year present, so the static rows
			// are not added again on each launch.
			if (!holidayTable.isYearExists(year)) {
				initHolidaysFromStatic();
			}

			if (!historyDayTable.isYearExists(year)) {
				initHistoryDayFromStatic();
			}
		} else {
			if (!holidayTable.isYearExists(year)) {
				initHolidaysFromServer();
			}
		}

		// initialize the buttons
		btnNext		= (ImageView)findViewById(R.id.btnNext);
		btnPrev		= (ImageView)findViewById(R.id.btnPrev);

		// initialize the header view
		textHeader	= (TextView)findViewById(R.id.textMonth);

		// initialize the view pager
		viewPager	= (ViewPager)findViewById(R.id.viewPager);
		viewPager.setPageTransformer(true, new DepthPageTransformer());
		// The adapter is fixed to the current year. Its 12 pages are January to December, so
		// paging never crosses into another year.
		adapter		= new CalendarPageAdapter(getSupportFragmentManager(), year);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// During a drag, position is the leftmost visible page, so the header follows the
				// drag before the page settles.
				month	= position;
				populateHeader();
			}
			@Override
			public void onPageSelected(int position) {
				month	= position;
				populateHeader();
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// button listeners
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Not reached on January, because populateHeader hides this button when month is
				// 0.
				viewPager.setCurrentItem(month - 1);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Not reached on December, because populateHeader hides this button when month is
				// 11.
				viewPager.setCurrentItem(month + 1);
			}
		});
	}

	/**
	 * Initialize data
	 */
	private void initData() {

		// populate date header
		populateHeader();

		// select the correct page
		viewPager.setCurrentItem(month);
	}

	/**
	 * Update the header for the current month
	 */
	private void populateHeader() {
		// set the page header month
		String monthString	= DateUtils.getMonthName(month);
		textHeader.setText(monthString + " " + year);

		// set the page header visibility based on current index
		if (month == 11) {
			// limit reached
			btnNext.setVisibility(View.GONE);
		} else {
			btnNext.setVisibility(View.VISIBLE);
		}

		if (month == 0) {
			btnPrev.setVisibility(View.GONE);
		} else {
			btnPrev.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Initialize database with static holidays data
	 */
	private void initHolidaysFromStatic() {
		// The arguments are day, zero-based month, year and name; 0L is January.
		holidayTable.insertHoliday(1L, 0L, 2016L, "New Year's Day");
		holidayTable.insertHoliday(6L, 0L, 2016L, "Epiphany");
		holidayTable.insertHoliday(14L, 2L, 2016L, "Green Monday");
		holidayTable.insertHoliday(25L, 2L, 2016L, "Greek Independence Day");
		holidayTable.insertHoliday(1L, 3L, 2016L, "Cyprus National Holiday");
		holidayTable.insertHoliday(29L, 3L, 2016L, "Good Friday (Orthodox)");
		holidayTable.insertHoliday(1L, 4L, 2016L, "Labour Day/May Day");
		holidayTable.insertHoliday(2L, 4L, 2016L, "Easter Monday (Orthodox)");
		holidayTable.insertHoliday(20L, 5L, 2016L, "Orthodox Pentecost Monday");
		holidayTable.insertHoliday(15L, 7L, 2016L, "Assumption of the Virgin Mary");
		holidayTable.insertHoliday(1L, 9L, 2016L, "Cyprus Independence Day");
		holidayTable.insertHoliday(28L, 9L, 2016L, "Ochi Day");
		holidayTable.insertHoliday(25L, 11L, 2016L, "Christmas Day");
		holidayTable.insertHoliday(26L, 11L, 2016L, "Boxing Day");
	}

	/**
	 * Add history days data
	 */
	private void initHistoryDayFromStatic() {
		// Same argument order as insertHoliday: day, zero-based month, year and event.
		historyDayTable.insertHistoryDay(30L, 3L, 2016, "Holy Saturday (Orthodox)");
		historyDayTable.insertHistoryDay(3L, 4L, 2016, "Orthodox Easter Tuesday (banks only)");
	}

	/**
	 * Load the current year's holidays from document cyprus/<year>: each map-valued field holds
	 * date, month and name. A failed task or a missing document stores nothing.
	 */
	private void initHolidaysFromServer() {
		FirebaseFirestore.getInstance().collection("cyprus").document(String.valueOf(year)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
			@Override
			public void onComplete(@NonNull Task<DocumentSnapshot> task) {
				Map<String, Object> document = task.isSuccessful() ? task.getResult().getData() : null;
				if (document == null) return;
				for (Object o : document.values()) {
					if (o instanceof Map) {
						Map map = (Map) o;
						holidayTable.insertHoliday((long) map.get("date"), (long) map.get("month"), year, (String) map.get("name"));
					}
				}
			}
		});
	}
}
