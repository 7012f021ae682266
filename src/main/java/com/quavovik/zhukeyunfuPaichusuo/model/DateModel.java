package com.quavovik.zhukeyunfuPaichusuo.model;

import java.util.Calendar;

/**
 * Calendar fields of a time in milliseconds (local time zone): 4-digit year, month 1..12, day, hour, minute.
 */
public class DateModel {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public DateModel(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }
}
