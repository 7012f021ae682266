/*
 * Holds one blood-pressure reading as two ints and a millisecond timestamp. It is filled either by
 * the three-argument constructor or by the no-argument constructor followed by the setters. No
 * checks are made, so a high value below the low one, a zero or a negative value is stored as
 * given.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

/**
 * A live blood-pressure reading from the band, sent as the payload of BaseEvent BP_CHANGE.
 */
public class BPModel {

    private int bloodPressure_high;
    private int bloodPressure_low;
    private long timeInMillis;

    public BPModel() {
    }

    /**
     * Arguments come in the order high, low, time, and both pressures are int, so swapping them
     * still compiles.
     */
    public BPModel(int bloodPressure_high, int bloodPressure_low, long timeInMillis) {
        this.bloodPressure_high = bloodPressure_high;
        this.bloodPressure_low = bloodPressure_low;
        this.timeInMillis = timeInMillis;
    }

    public int getBloodPressure_high() {
        return bloodPressure_high;
    }

    public void setBloodPressure_high(int bloodPressure_high) {
        this.bloodPressure_high = bloodPressure_high;
    }

    public int getBloodPressure_low() {
        return bloodPressure_low;
    }

    public void setBloodPressure_low(int bloodPressure_low) {
        this.bloodPressure_low = bloodPressure_low;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    @Override
    public String toString() {
        return "BPModel{bloodPressure_high=" + bloodPressure_high + ", bloodPressure_low=" + bloodPressure_low
                + ", timeInMillis=" + timeInMillis + "}";
    }
}
