package com.cynono.cypruscalendar.utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Names and texts of dates. Months are zero-based as in Calendar.MONTH, days of week are
 * Calendar.DAY_OF_WEEK (1 = Sunday), and Hijri months run from 1 to 12.
 */
public class DateUtils {

    private static final DateFormatSymbols SYMBOLS = new DateFormatSymbols(Locale.ENGLISH);

    private static final String[] HIJRIYAH_MONTHS = {"Muharram", "Safar", "Rabi' al-Awwal",
            "Rabi' al-Thani", "Jumada al-Awwal", "Jumada al-Thani", "Rajab", "Sha'ban", "Ramadan",
            "Shawwal", "Dhu al-Qi'dah", "Dhu al-Hijjah"};

    private static final long A_DAY = 1000 * 60 * 60 * 24;

    public static String getMonthName(int month) {
        return SYMBOLS.getMonths()[month];
    }

    /** "Sun" to "Sat". */
    public static String getDayName(int dayOfWeek) {
        return SYMBOLS.getShortWeekdays()[dayOfWeek];
    }

    /** "Sunday" to "Saturday". */
    public static String getFullDayName(int dayOfWeek) {
        return SYMBOLS.getWeekdays()[dayOfWeek];
    }

    public static String getHijriyahName(int hMonth) {
        return HIJRIYAH_MONTHS[hMonth - 1];
    }

    /** A note's date and time, such as "17 Dec 2026 09:30". */
    public static String getDateFormat(Date date) {
        return new SimpleDateFormat("d MMM yyyy HH:mm", Locale.ENGLISH).format(date);
    }

    /**
     * The whole calendar days from `from` to `to`, whatever their times of day; positive when
     * `to` is later.
     */
    public static long getDaysBetween(Date from, Date to) {
        return Math.round((startOfDay(to) - startOfDay(from)) / (double) A_DAY);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
