/*
 * Holds one grid cell: its position, Gregorian and Hijri date, whether it lies in the shown month,
 * and any holiday or history event on it.
 */
package com.cynono.cypruscalendar.calendar;

public class ElementDate {

    public enum DAYSTATUS { HOLIDAY, HISTORY, NORMAL }
    public enum STATUS { CURRENT, NEXT, PREVIOUS }

    public int index;

    /**
     * -1 marks a value that was never set.
     */
    public int month = -1;
    public int prevMonth = -1;
    public int nextMonth = -1;
    public int year = -1;
    public int dayOfMonth = -1;
    public int dayOfWeek = -1;

    public DAYSTATUS daystatus = DAYSTATUS.NORMAL;

    public boolean isToday;
    public STATUS status;

    public int h_date = -1;
    public int h_month = -1;
    public int h_year = -1;

    public String dayEventName;

}
