/*
 * Holds one history-day entry: day of month, zero-based month, year, id and event text.
 */
package com.cynono.cypruscalendar.home2;

public class HistoryDay {
	public int date;
	public int month;
	public int year;
	public long id;
	public String event;
}
