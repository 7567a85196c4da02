/*
 * Carries one calendar grid cell's date, its grid position and the flags that decide how the cell
 * is drawn.
 */
package com.cynono.cypruscalendar.home2;

public class ElementDate {
	public int dayOfMonth;
	public int month;
	public int year;
	/**
	 * Cell number from 1 to 42, equal to row * 7 + column + 1.
	 */
	public int scalarIndex;

	public int nextMonth;
	public int prevMonth;
	
	// grid row and column
	public int i;
	public int j;

	public boolean isNextMonthDay;
	public boolean isPrevMonthDay;
	public boolean isToday				= false;
	public boolean isHoliday;
	public boolean isHistoryDay;
	
	public String event;
	public String eventHistory;
}
