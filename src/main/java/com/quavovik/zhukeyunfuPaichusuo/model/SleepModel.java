/*
 * Stores one stretch of sleep as a LitePal row. DataSupport supplies persistence, and each field
 * with accessors becomes a column. Rows belonging to one band are found by filtering on the
 * bandAddress column.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

import org.litepal.crud.DataSupport;

/**
 * One sleep record from the band (LitePal table), keyed by the band's MAC (bandAddress).
 * sleep_id: 1 awake/light marker, 2 deep sleep; sleep_time is the duration.
 */
public class SleepModel extends DataSupport {

    private String bandAddress;
    /**
     * Start and end are boxed Long, so they read back as null when never set, and unboxing them
     * without a check throws.
     */
    private Long startTimeInMillis;
    /**
     * LitePal takes column names from field names, so renaming this field renames its column.
     */
    private Long entTimeInMillis;
    private int sleep_id;
    /**
     * Stored as set; it is not derived from the start and end times.
     */
    private long sleep_time;

    public SleepModel() {
    }

    public String getBandAddress() {
        return bandAddress;
    }

    public void setBandAddress(String bandAddress) {
        this.bandAddress = bandAddress;
    }

    public Long getStartTimeInMillis() {
        return startTimeInMillis;
    }

    public void setStartTimeInMillis(Long startTimeInMillis) {
        this.startTimeInMillis = startTimeInMillis;
    }

    public Long getEntTimeInMillis() {
        return entTimeInMillis;
    }

    public void setEntTimeInMillis(Long entTimeInMillis) {
        this.entTimeInMillis = entTimeInMillis;
    }

    public int getSleep_id() {
        return sleep_id;
    }

    public void setSleep_id(int sleep_id) {
        this.sleep_id = sleep_id;
    }

    public long getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(long sleep_time) {
        this.sleep_time = sleep_time;
    }

    @Override
    public String toString() {
        return "SleepModel{bandAddress=" + bandAddress + ", startTimeInMillis=" + startTimeInMillis
                + ", entTimeInMillis=" + entTimeInMillis + ", sleep_id=" + sleep_id + ", sleep_time=" + sleep_time + "}";
    }
}
