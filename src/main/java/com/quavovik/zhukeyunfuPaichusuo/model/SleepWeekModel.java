/*
 * Keeps one night's sleep summary as a LitePal row, with DataSupport providing persistence and
 * each field becoming a column. Every value is a primitive, so an unset field reads back as 0
 * rather than null. A chart therefore cannot tell a missing value from a real zero.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

import org.litepal.crud.DataSupport;

/**
 * Sleep totals of one night (minutes): total, shallow, deep, wake-ups, wake-up time, start time and the day.
 */
public class SleepWeekModel extends DataSupport {

    private long sleep_time;
    /**
     * The column takes this field's exact name, so queries must use this spelling.
     */
    private long shadow_sleep_time;
    private long deep_sleep_time;
    /**
     * wakeup_times is an int and wakeup_time a long. Their names differ only by the final s, so
     * mixing them up still compiles.
     */
    private int wakeup_times;
    private long wakeup_time;
    private long startTime;
    /**
     * The day the night belongs to, held separately from startTime.
     */
    private long timeInMillis;

    public SleepWeekModel() {
    }

    public long getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(long sleep_time) {
        this.sleep_time = sleep_time;
    }

    public long getShadow_sleep_time() {
        return shadow_sleep_time;
    }

    public void setShadow_sleep_time(long shadow_sleep_time) {
        this.shadow_sleep_time = shadow_sleep_time;
    }

    public long getDeep_sleep_time() {
        return deep_sleep_time;
    }

    public void setDeep_sleep_time(long deep_sleep_time) {
        this.deep_sleep_time = deep_sleep_time;
    }

    public int getWakeup_times() {
        return wakeup_times;
    }

    public void setWakeup_times(int wakeup_times) {
        this.wakeup_times = wakeup_times;
    }

    public long getWakeup_time() {
        return wakeup_time;
    }

    public void setWakeup_time(long wakeup_time) {
        this.wakeup_time = wakeup_time;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    @Override
    public String toString() {
        return "SleepWeekModel{sleep_time=" + sleep_time + ", shadow_sleep_time=" + shadow_sleep_time
                + ", deep_sleep_time=" + deep_sleep_time + ", wakeup_times=" + wakeup_times + ", wakeup_time="
                + wakeup_time + ", startTime=" + startTime + ", timeInMillis=" + timeInMillis + "}";
    }
}
