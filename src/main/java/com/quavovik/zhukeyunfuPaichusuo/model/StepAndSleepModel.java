/*
 * Holds the current day's step, calorie and sleep totals in one LitePal row, with DataSupport
 * providing save and query and each field becoming a column. The class does not enforce the single
 * row itself. It stays single only if callers update or replace the stored row instead of saving a
 * new one each time.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

import org.litepal.crud.DataSupport;

/**
 * Today's step and sleep totals from the band (LitePal table, kept as a single row). Sleep times in minutes.
 */
public class StepAndSleepModel extends DataSupport {

    /**
     * Steps and calories are int while the sleep times are long. No range check is made on any of
     * them.
     */
    private int stepCount;
    private int calory;
    private long shallow_sleep_time;
    private long deep_sleep_time;
    /**
     * Stored separately rather than computed from shallow plus deep, so writers must set it
     * themselves.
     */
    private long sleep_time;
    private int wakeup_times;
    /**
     * A primitive long, so an unset time reads as 0, not null.
     */
    private long timeInMillis;

    public StepAndSleepModel() {
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public long getShallow_sleep_time() {
        return shallow_sleep_time;
    }

    public void setShallow_sleep_time(long shallow_sleep_time) {
        this.shallow_sleep_time = shallow_sleep_time;
    }

    public long getDeep_sleep_time() {
        return deep_sleep_time;
    }

    public void setDeep_sleep_time(long deep_sleep_time) {
        this.deep_sleep_time = deep_sleep_time;
    }

    public long getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(long sleep_time) {
        this.sleep_time = sleep_time;
    }

    public int getWakeup_times() {
        return wakeup_times;
    }

    public void setWakeup_times(int wakeup_times) {
        this.wakeup_times = wakeup_times;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    @Override
    public String toString() {
        return "StepAndSleepModel{stepCount=" + stepCount + ", calory=" + calory + ", shallow_sleep_time="
                + shallow_sleep_time + ", deep_sleep_time=" + deep_sleep_time + ", sleep_time=" + sleep_time
                + ", wakeup_times=" + wakeup_times + ", timeInMillis=" + timeInMillis + "}";
    }
}
