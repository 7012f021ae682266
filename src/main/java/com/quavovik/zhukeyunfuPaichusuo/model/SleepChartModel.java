/*
 * Describes one bar of the sleep chart by its type code, start, end and duration. The fields are
 * independent: duration is not computed from endTime minus startTime. Code that builds a segment
 * must set all three so they agree, since the class never checks them against each other.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

/**
 * One segment of a night's sleep chart: type 0 awake, 1 shallow, 2 deep; duration in minutes.
 */
public class SleepChartModel {

    private long duration;
    private long startTime;
    private long endTime;
    private int type;

    public SleepChartModel() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SleepChartModel{duration=" + duration + ", startTime=" + startTime + ", endTime=" + endTime
                + ", type=" + type + "}";
    }
}
