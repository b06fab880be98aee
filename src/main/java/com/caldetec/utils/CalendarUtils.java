package com.caldetec.utils;

import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Local calendar helpers. A day is kept as one int, year * 10000 + month * 100 + day, with the
 * month counted from 0 as in Calendar: 3 May 2024 is 20240403.
 */
public class CalendarUtils {
    public static final String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    /** The device's time zone at start; days change in it for the whole run. */
    private static TimeZone timeZone;

    public static void init() {
        // Must run before any method that reads the current time through now().
        timeZone = TimeZone.getDefault();
    }

    /** A calendar at the current time. */
    private static Calendar now() {
        return Calendar.getInstance(timeZone);
    }

    public static int getFormatDAY(int year, int month, int day) {
        // getFormatDAY(2024, 4, 3) is 20240403; as month and day stay below 100, the values sort
        // in date order.
        return year * 10000 + month * 100 + day;
    }

    private static int getFormatDAY(Calendar c) {
        return getFormatDAY(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public static int getToday() {
        return getFormatDAY(now());
    }

    /** Today as year * 10000 + month * 100 + day with the month counted from 1, for reports. */
    public static int getFlurryToday() {
        // Adding 100 raises the month digits by one: 20240403 becomes 20240503. It never carries,
        // since the month is at most 11.
        return getToday() + 100;
    }

    public static int getYear() {
        return now().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return now().get(Calendar.MONTH);
    }

    public static int getDay() {
        return now().get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(int day) {
        return day / 10000;
    }

    public static int getMonth(int day) {
        // 20240403 / 100 is 202404, and 202404 % 100 is 4.
        return day / 100 % 100;
    }

    public static int getDay(int day) {
        return day % 100;
    }

    public static long getTimeInMillis() {
        return now().getTimeInMillis();
    }

    /** Local midnight at the start of tomorrow, in milliseconds. */
    public static long getZeroTimeInTommorrowMillis() {
        Calendar c = now();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The day is added after the time is set to midnight; add rolls over month and year ends,
        // so 31 Dec gives 1 Jan.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Number of days in the month, month counted from 0. */
    public static int getMonthLen(int year, int month) {
        Calendar c = now();
        // clear drops the current time, so only the year, month and day set next count.
        c.clear();
        c.set(year, month, 1);
        // For (2024, 1), February 2024, this is 29.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day, 0 for Sunday to 6 for Saturday. */
    public static int getFirstDayWeek(int year, int month) {
        Calendar c = now();
        c.clear();
        c.set(year, month, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** The local day of a time in milliseconds. */
    public static int getDayFromMillis(long millis) {
        Calendar c = now();
        c.setTimeInMillis(millis);
        return getFormatDAY(c);
    }

    /** Whether the device day differs from the day stored as "today" at the last rollover. */
    public static boolean isNewDay() {
        // With no "today" stored, the default 0 makes every day new.
        return getToday() != Prefs.getInteger("today", 0);
    }

    /** Whether the day of the server time differs from the stored "today_server". */
    public static boolean isNewDayServer(long serverTime) {
        return getDayFromMillis(serverTime) != Prefs.getInteger("today_server", 0);
    }

    /** The day gap days after (or before, when after is false) the given day. */
    public static int getGapDay(int day, int gap, boolean after) {
        Calendar c = now();
        c.clear();
        c.set(getYear(day), getMonth(day), getDay(day));
        // add rolls over month and year ends: 20241131 (31 Dec 2024) plus one day gives 20250001.
        c.add(Calendar.DAY_OF_MONTH, after ? gap : -gap);
        return getFormatDAY(c);
    }

    /** Calendar days from the given day to today; negative for a day after today. */
    public static int getDayGapFrom(int day) {
        // With today 20240403 (3 May) and day 20240330 (30 Apr), this is 3.
        return (int) (toEpochDay(getToday()) - toEpochDay(day));
    }

    public static int getDayGapFromLogin() {
        return getDayGapFrom(GameData.instance.firstLoginDay);
    }

    /** Days since 1970-01-01, counted on a UTC calendar so daylight saving does not shift it. */
    public static long toEpochDay(int day) {
        // On UTC every day is exactly 86400000 ms, so the division gives whole days.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(getYear(day), getMonth(day), getDay(day));
        return c.getTimeInMillis() / 86400000L;
    }
}
