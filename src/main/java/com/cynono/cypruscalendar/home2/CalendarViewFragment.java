package com.cynono.cypruscalendar.home2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.database.DBOpenHelper;
import com.cynono.cypruscalendar.database.HistoryDayTable;
import com.cynono.cypruscalendar.database.HolidayTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Shows one month as a grid of 6 rows by 7 columns, with Sunday in the first column. The first and
 * last rows are padded with greyed days of the neighbouring months. History days get a green cell
 * and a note line in layoutNote.
 */
public class CalendarViewFragment extends Fragment {
	private int year;
	private int month;

	private DBOpenHelper dbOpenHelper;
	private HolidayTable holidayTable;
	private HistoryDayTable historyDayTable;

	private TableLayout tableLayout;
	private LinearLayout layoutNote;

	/**
	 * Day counts for a non-leap year, indexed by zero-based month. February is raised to 29 in
	 * initLayout when the shown year is a leap year.
	 */
	private final int[] daysOfMonth	= new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	/**
	 * Maps "row,column" to the cell's 1-based position in the grid. It is filled by initElements.
	 */
	private final HashMap<String, String> elements = new HashMap<String, String>();

	/**
	 * Taken when the fragment is created, so today is not refreshed if the date changes while the
	 * page stays alive.
	 */
	private Calendar mCalendar = Calendar.getInstance();

	// initial data
	private int 										prevMonth;
	private ArrayList<Holiday> 							holidays	= new ArrayList<Holiday>();
	private ArrayList<HistoryDay>		 				historyDays	= new ArrayList<HistoryDay>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v				= inflater.inflate(R.layout.fragment_calendar_view, container, false);

		Bundle bundle		= getArguments();
		// Zero-based month (0 = January), as used by Calendar.MONTH and by the GregorianCalendar
		// constructor below.
		this.month			= bundle.getInt("position");
		this.year			= bundle.getInt("year");

		// initialize elements
		initElements();

		initLayout(v);
		return v;
	}

	/**
	 * Fills all 42 grid positions: the key is "row,column" and the value is row * 7 + column + 1.
	 * For example, "2,3" maps to 18.
	 */
	private void initElements() {
		elements.put("0,0", "1");
		elements.put("0,1", "2");
		elements.put("0,2", "3");
		elements.put("0,3", "4");
		elements.put("0,4", "5");
		elements.put("0,5", "6");
		elements.put("0,6", "7");

		elements.put("1,0", "8");
		elements.put("1,1", "9");
		elements.put("1,2", "10");
		elements.put("1,3", "11");
		elements.put("1,4", "12");
		elements.put("1,5", "13");
		elements.put("1,6", "14");

		elements.put("2,0", "15");
		elements.put("2,1", "16");
		elements.put("2,2", "17");
		elements.put("2,3", "18");
		elements.put("2,4", "19");
		elements.put("2,5", "20");
		elements.put("2,6", "21");

		elements.put("3,0", "22");
		elements.put("3,1", "23");
		elements.put("3,2", "24");
		elements.put("3,3", "25");
		elements.put("3,4", "26");
		elements.put("3,5", "27");
		elements.put("3,6", "28");

		elements.put("4,0", "29");
		elements.put("4,1", "30");
		elements.put("4,2", "31");
		elements.put("4,3", "32");
		elements.put("4,4", "33");
		elements.put("4,5", "34");
		elements.put("4,6", "35");

		elements.put("5,0", "36");
		elements.put("5,1", "37");
		elements.put("5,2", "38");
		elements.put("5,3", "39");
		elements.put("5,4", "40");
		elements.put("5,5", "41");
		elements.put("5,6", "42");
	}

	/**
	 * Initialize layout containing the month's calendar.
	 * 
	 * @param rootView inflated fragment view
	 */
	private void initLayout(View rootView) {
		dbOpenHelper			= DBOpenHelper.getInstance(getActivity());
		holidayTable			= new HolidayTable(dbOpenHelper);
		holidayTable.open();
		historyDayTable			= new HistoryDayTable(dbOpenHelper);
		historyDayTable.open();

		// clear references to previous data, if any
		holidays.clear();
		holidays				= holidayTable.getAllByYearAndMonth(year, month);
		historyDays.clear();
		// Only the shown year and month are loaded. getElementDate matches them against cells by
		// day and month.
		historyDays				= historyDayTable.getAllByYearAndMonth(year, month);

		// initialize container views
		tableLayout				= (TableLayout)rootView.findViewById(R.id.tableLayout);
		layoutNote				= (LinearLayout)rootView.findViewById(R.id.layoutNote);

		// fetch the calendar for this month
		GregorianCalendar gCalendar = new GregorianCalendar(year, month, 1);

		// get the previous month
		if (month == 0) {
			prevMonth = 11;
		} else {
			prevMonth = month - 1;
		}

		// this month
		int maxDays = daysOfMonth[month];
		int maxDaysPrev = daysOfMonth[prevMonth];

		// check for a leap year
		if (gCalendar.isLeapYear(gCalendar.get(GregorianCalendar.YEAR))) {
			if (month == 1) {
				maxDays++;
			} else if (month == 2) {
				maxDaysPrev++;
			}
		}

		// initialize rows
		int noOfRows = tableLayout.getChildCount() - 2;
		for (int i = 0; i < noOfRows; i++) {

			// initialize the columns / elements
			TableRow tableRow = (TableRow)tableLayout.getChildAt(i + 1);
			int noOfElements = tableRow.getChildCount();
			for (int j = 0; j < noOfElements; j++) {

				// get the element data for this position
				ElementDate elDate = getElementDate(i, j, month, year, gCalendar, maxDays, maxDaysPrev);

				// get the view
				TextView textDate = (TextView)tableRow.getChildAt(j);

				// assign the data
				textDate.setTag(elDate);

				// set the day of month
				textDate.setText("" + elDate.dayOfMonth);
				textDate.setOnClickListener(onDateClicked);

				// set the background
				if (elDate.isToday) {
					textDate.setTextColor(Color.parseColor("#ffffff"));
					textDate.setBackgroundResource(R.drawable.selector_red);
				} else if(elDate.isHistoryDay) {
					textDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
					textDate.setBackgroundResource(R.drawable.selector_white);
					layoutNote.addView(createTextView(elDate.dayOfMonth + " : " + elDate.eventHistory, R.color.green));
				} else if(elDate.isHoliday) {
					textDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
					textDate.setBackgroundResource(R.drawable.selector_white);
					layoutNote.addView(createTextView(elDate.dayOfMonth + " : " + elDate.event, R.color.red));
				} else if (elDate.isPrevMonthDay || elDate.isNextMonthDay) {
					textDate.setBackgroundResource(R.drawable.selector_grey);
					textDate.setTextColor(Color.parseColor("#444444"));
				} else {
					textDate.setBackgroundResource(R.drawable.selector_white);
					textDate.setTextColor(Color.parseColor("#444444"));
				}

				// if it's history day and today, use green
				if (elDate.isHistoryDay && elDate.isToday) {
					textDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
					textDate.setBackgroundResource(R.drawable.selector_red);
					layoutNote.addView(createTextView(elDate.dayOfMonth + " : " + elDate.eventHistory, R.color.green));
				}

				// if it's holiday and today, use red
				if (elDate.isHoliday && elDate.isToday) {
					textDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
					textDate.setBackgroundResource(R.drawable.selector_red);
					layoutNote.addView(createTextView(elDate.dayOfMonth + " : " + elDate.event, R.color.red));
				}
			}
		}
	}

	/**
	 * Initialize element date instance based on the position, day and month
	 * 
	 * @param row grid row
	 * @param column grid column
	 * @param month month shown
	 * @param year year shown
	 * @param gCalendar calendar set to the first day of the month
	 * @param maxDays number of days in this month
	 * @param maxDaysPrev number of days in the previous month
	 * @return the element date for this grid cell
	 */
	private ElementDate getElementDate(int row, int column, int month, 
			int year, GregorianCalendar gCalendar, int maxDays, int maxDaysPrev) {
		// initialize element and set the position
		ElementDate elDate	= new ElementDate();
		elDate.i			= row;
		elDate.j			= column;

		// get the scalar index, index = row * 7 + column + 1
		int scalarIndex		= Integer.parseInt(elements.get(row + "," + column));
		elDate.scalarIndex	= scalarIndex;

		// get the weekday index
		int weekdayIndex	= gCalendar.get(GregorianCalendar.DAY_OF_WEEK) - 1;

		// get the previous and next month
		if (month == 11) {
			// Neighbour months wrap around the year end: December's next month is 0 and January's
			// previous month is 11.
			elDate.nextMonth			= 0;
			elDate.prevMonth			= month - 1;
		} else if (month == 0) {
			elDate.prevMonth			= 11;
			elDate.nextMonth			= month + 1;
		} else {
			elDate.prevMonth			= month - 1;
			elDate.nextMonth			= month + 1;
		}

		// check first row
		if (column < weekdayIndex && row == 0) {
			// it's previous month day
			elDate.isPrevMonthDay	= true;
			// weekdayIndex runs from 0 for Sunday to 6 for Saturday and is the column of day 1.
			// Example: a month starting on Tuesday has weekdayIndex 2, so after a 31-day month
			// cells 1 and 2 show 30 and 31.
			elDate.dayOfMonth		= (maxDaysPrev - weekdayIndex) + scalarIndex;
			// set the month and year of the previous month
			if(month == 0) {
				elDate.month		= 11;
				elDate.year			= year - 1;
			} else {
				elDate.month		= month - 1;
				elDate.year			= year;
			}
		} else if (maxDays + weekdayIndex < scalarIndex) {
			// it's next month day
			elDate.isNextMonthDay	= true;
			// Cells after the last day restart at 1. Example: a 30-day month starting on Tuesday
			// ends at cell 32, and cell 33 shows 1.
			elDate.dayOfMonth		= scalarIndex - (maxDays + weekdayIndex);
			// set the month and year of the next month
			if(month == 11) {
				elDate.month		= 0;
				elDate.year			= year + 1;
			} else {
				elDate.month		= month + 1;
				elDate.year			= year;
			}
		} else {
			// this month's day
			elDate.dayOfMonth		= scalarIndex - weekdayIndex;
			// set the current month and year
			elDate.month			= month;
			// This month's day is the cell position minus the leading padding. With weekdayIndex
			// 2, cell 3 is day 1.
			elDate.year				= year;
		}

		// check for today
		if (
				mCalendar.get(Calendar.DAY_OF_MONTH) == elDate.dayOfMonth && 
				mCalendar.get(Calendar.MONTH) == elDate.month && 
				mCalendar.get(Calendar.YEAR) == elDate.year) {
			// it's today
			elDate.isToday	= true;
		}

		// check for holidays
		if (holidays != null) {
			for (Holiday holiday : holidays) {
				if (elDate.dayOfMonth == holiday.date && elDate.month == holiday.month) {
					// it's holiday
					elDate.isHoliday	= true;
					elDate.event		= holiday.event;
				}
			}
		}

		// check for history days
		for (HistoryDay day : historyDays) {
			// Matches compare only day and month, not year. When several entries match, the event
			// text of the last one is kept.
			if (elDate.dayOfMonth == day.date && elDate.month == day.month) {
				elDate.isHistoryDay		= true;
				elDate.eventHistory		= day.event;
			}
		}

		return elDate;
	}

	/**
	 * Click listener for the main date views.
	 */
	private View.OnClickListener onDateClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// get the element date instance
			ElementDate elDate	= (ElementDate)v.getTag();

			// Only views carrying an ElementDate tag are handled.
			if (elDate == null) {
				return;
			}

			// get the number of rows
			int noOfRows				= tableLayout.getChildCount() - 2;
			// get the number of columns
			for(int i = 0;i < noOfRows;i++) {
				// loop the columns
				TableRow tableRow		= (TableRow)tableLayout.getChildAt(i + 1);
				int noOfColumns			= tableRow.getChildCount();
				for(int j = 0;j < noOfColumns;j++) {
					// get the date view
					TextView date		= (TextView)tableRow.getChildAt(j);

					// get the scalar index for this index
					int scalarIndex		= Integer.parseInt(elements.get(i + "," + j));
					// Cells are matched by grid position, not by day number. A neighbour month's
					// day with the same number is therefore not highlighted.
					if (scalarIndex == elDate.scalarIndex) {
						// that's the one clicked, highlight: white text while selected, and the
						// colour initLayout gave once another date is tapped
						date.setSelected(true);
						date.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
								new int[]{Color.parseColor("#ffffff"), date.getTextColors().getDefaultColor()}));
					} else {
						date.setSelected(false);
					}
				}
			}
		}
	};

	/**
	 * Creates a new TextView
	 * 
	 * @param label String label
	 * @param id ID relative to resources like R.color.X This is used for the text color.
	 * 
	 * @return the created view
	 */
	private TextView createTextView(String label, int id) {
		TextView textView = new TextView(getActivity());
		textView.setText(label);
		textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
		textView.setTextColor(ContextCompat.getColor(getActivity(), id));
		textView.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Padding and margins are raw pixels, not dp, so their size on screen varies with screen
		// density.
		textView.setPadding(10, 10, 10, 10);
		params.setMargins(10, 10, 10, 10);
		textView.setLayoutParams(params);
		return textView;
	}
}
