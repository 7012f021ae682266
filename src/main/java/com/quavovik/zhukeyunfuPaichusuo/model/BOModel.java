/*
 * Holds one blood-oxygen value and the time it was taken, in milliseconds. The no-argument
 * constructor and setters let it be built in steps, and toString prints both values.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

/**
 * A live bloodOxygen reading from the band, sent as the payload of BaseEvent BO_CHANGE.
 */
public class BOModel {

    private int bloodOxygen;
    private long timeInMillis;

    public BOModel() {
    }

    /**
     * Neither value is checked, so whatever range the band sends is kept.
     */
    public BOModel(int bloodOxygen, long timeInMillis) {
        this.bloodOxygen = bloodOxygen;
        this.timeInMillis = timeInMillis;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    @Override
    public String toString() {
        return "BOModel{bloodOxygen=" + bloodOxygen + ", timeInMillis=" + timeInMillis + "}";
    }
}
