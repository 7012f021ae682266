package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time helpers. All values use the device's default time zone.
 */
public class DateUtils {

    /** number of day labels of the day timeline (oldest first, the last one is today) */
    public static final int DAY_TIMELINE_COUNT = 60;
    /** number of week labels of the week timeline (oldest first, the last one is this week) */
    public static final int WEEK_TIMELINE_COUNT = 24;
    /** number of month labels of the month timeline (oldest first, the last one is this month) */
    public static final int MONTH_TIMELINE_COUNT = 12;

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in milliseconds */
    public static String stampToDate(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** now as "yyyy-MM-dd HH:mm:ss" */
    public static String getCurTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** today as "yyyy-MM-dd" */
    public static String getCurTime2() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /** yesterday as "yyyy-MM-dd" */
    public static String getyesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return format("yyyy-MM-dd", c.getTimeInMillis());
    }

    /** this month as "yyyy-MM" */
    public static String getCurMONTHWithZero() {
        return format("yyyy-MM", System.currentTimeMillis());
    }

    /** this month as two digits, "01".."12" */
    public static String getMonthwithzero() {
        return format("MM", System.currentTimeMillis());
    }

    /** today as "yyyyMMdd" (a number that grows from day to day) */
    public static String getCurDay() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    /** today as "yyyy-MM-dd" */
    public static String getCurDay2() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /** now in milliseconds */
    public static long getCurTimeToLong() {
        return System.currentTimeMillis();
    }

    /** today as "yyyy-MM-dd" (the date key of location rows) */
    public static String StringData() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /** milliseconds of a "yyyyMMddHHmm" time; 0 when it cannot be read */
    public static long getMilliSecondFromTime(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
            sdf.setLenient(false);
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "MM月dd日 HH:mm"; the first 6 characters are the date that {@link #getADate} gives */
    public static String getDayHourMinutes(Context context, long time) {
        return format("MM月dd日 HH:mm", time);
    }

    /** today as "MM月dd日" */
    public static String getADate(Context context) {
        return format("MM月dd日", System.currentTimeMillis());
    }

    /** "yyyy-MM-dd" of a time in milliseconds */
    public static String getDateFromLong(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** 00:00:00.000 of the day of the given date */
    public static long getStartTimeStampOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** whether the time lies in today */
    public static boolean isToday(long time) {
        long start = getStartTimeStampOfDay(new Date());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return time >= start && time < c.getTimeInMillis();
    }

    /** hour of day, 0..23 */
    public static int getHourFromLong(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** day of the week as Calendar.DAY_OF_WEEK: 1 = Sunday .. 7 = Saturday */
    public static int getLongForWeek(Context context, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** day of the month, 1..31 */
    public static int getLongForMonth(Context context, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** number of days of the month the time lies in */
    public static int getDayCountForMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** this month, 1..12 */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** today's day of the month */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** number of days of the current month */
    public static int getDayOfMonth() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** number of days of a month (month 1..12) */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** weekday name ("周一") of a date (month 1..12) */
    public static String calWeek(int year, int month, int day) {
        return WEEK_NAMES[calintWeek(year, month, day)];
    }

    /** weekday of a date (month 1..12): 0 = Sunday .. 6 = Saturday */
    public static int calintWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** "yyyy-MM" of the month delta months after (year, month0), month0 being 0..11 */
    public static String getSomeMONTH(int year, int month0, int delta) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month0, 1);
        c.add(Calendar.MONTH, delta);
        return format("yyyy-MM", c.getTimeInMillis());
    }

    /** "yyyy-MM-dd" of the day dayOffset days from today (negative = past) */
    public static String getSomeDaywithoutseconds(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return format("yyyy-MM-dd", c.getTimeInMillis());
    }

    /**
     * Labels of the day timeline: the last {@link #DAY_TIMELINE_COUNT} days as "MM/dd",
     * oldest first; the last label is today.
     */
    public static List<String> getDayTimeData(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -(DAY_TIMELINE_COUNT - 1));
        for (int i = 0; i < DAY_TIMELINE_COUNT; i++) {
            list.add(format("MM/dd", c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * Labels of the week timeline: the last {@link #WEEK_TIMELINE_COUNT} weeks (Sunday to
     * Saturday) as "MM/dd-MM/dd", oldest first; the last label is this week.
     */
    public static List<String> getWeekTimeData(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getStartTimeStampOfDay(new Date()));
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - 1));
        c.add(Calendar.WEEK_OF_YEAR, -(WEEK_TIMELINE_COUNT - 1));
        for (int i = 0; i < WEEK_TIMELINE_COUNT; i++) {
            long start = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_MONTH, 6);
            list.add(format("MM/dd", start) + "-" + format("MM/dd", c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * Labels of the month timeline: the last {@link #MONTH_TIMELINE_COUNT} months as "yyyy/MM",
     * oldest first; the last label is this month.
     */
    public static List<String> getMonthTimeData(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -(MONTH_TIMELINE_COUNT - 1));
        for (int i = 0; i < MONTH_TIMELINE_COUNT; i++) {
            list.add(format("yyyy/MM", c.getTimeInMillis()));
            c.add(Calendar.MONTH, 1);
        }
        return list;
    }
}
