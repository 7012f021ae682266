/*
 * Pairs one heart-rate value with the millisecond time it was taken. The two-argument constructor
 * fills both at once; the no-argument constructor leaves both at 0 until the setters run. No range
 * check is made, so 0 or a negative rate passes through.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

/**
 * A live heartRate reading from the band, sent as the payload of BaseEvent HR_CHANGE.
 */
public class HRModel {

    private int heartRate;
    private long timeInMillis;

    public HRModel() {
    }

    public HRModel(int heartRate, long timeInMillis) {
        this.heartRate = heartRate;
        this.timeInMillis = timeInMillis;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    @Override
    public String toString() {
        return "HRModel{heartRate=" + heartRate + ", timeInMillis=" + timeInMillis + "}";
    }
}
