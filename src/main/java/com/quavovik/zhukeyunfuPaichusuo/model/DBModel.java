/*
 * Maps one row of a LitePal table. Extending DataSupport gives the object its save and query
 * methods, and each private field with a getter and setter becomes a column. One class carries
 * every kind of health value, so a row's unset fields keep their Java defaults: 0, false, or null
 * for the boxed timeInMillis. Chart code has to filter on type and read the field of the kind it
 * wants.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

import org.litepal.crud.DataSupport;

/**
 * One health record from the band (LitePal table): steps/calories, sleep, heart rate, blood pressure,
 * blood oxygen or fatigue, stamped with timeInMillis. type 1, the default, marks a reading that the
 * day/week/month charts query (synced from the band history, or a fatigue measure); 0 is a live reading.
 */
public class DBModel extends DataSupport {

    /**
     * The field is a boxed Long, so an unset time stays null rather than 0. Code that unboxes it
     * must check for null first or it gets a NullPointerException.
     */
    private Long timeInMillis;
    /**
     * The text form of the measuring time is stored apart from timeInMillis, and nothing in this
     * class keeps the two in step.
     */
    private String measureTime;
    /**
     * Starts at 1, so a record built with the no-argument constructor counts as a chart reading
     * unless setType(0) is called before saving.
     */
    private int type = 1;
    private int stepCount;
    private int calory;
    private int heartRate;
    private int bloodOxygen;
    private int bloodPressure_high;
    private int bloodPressure_low;
    private int tiredValue;
    private int tiredType;
    /**
     * The three sleep durations are stored exactly as set. The class does not check that
     * sleep_time equals shallow plus deep.
     */
    private long shallow_sleep_time;
    private long deep_sleep_time;
    private long sleep_time;
    private int wakeup_times;
    /**
     * A plain boolean column that is false unless set.
     */
    private boolean openBPReference;

    public DBModel() {
    }

    public Long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(Long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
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

    public int getTiredValue() {
        return tiredValue;
    }

    public void setTiredValue(int tiredValue) {
        this.tiredValue = tiredValue;
    }

    public int getTiredType() {
        return tiredType;
    }

    public void setTiredType(int tiredType) {
        this.tiredType = tiredType;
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

    public boolean isOpenBPReference() {
        return openBPReference;
    }

    public void setOpenBPReference(boolean openBPReference) {
        this.openBPReference = openBPReference;
    }

    /**
     * Meant for logging. It lists every column except openBPReference.
     */
    @Override
    public String toString() {
        return "DBModel{timeInMillis=" + timeInMillis + ", measureTime=" + measureTime + ", type=" + type
                + ", stepCount=" + stepCount + ", calory=" + calory + ", heartRate=" + heartRate
                + ", bloodOxygen=" + bloodOxygen + ", bloodPressure_high=" + bloodPressure_high
                + ", bloodPressure_low=" + bloodPressure_low + ", tiredValue=" + tiredValue + ", tiredType=" + tiredType
                + ", shallow_sleep_time=" + shallow_sleep_time + ", deep_sleep_time=" + deep_sleep_time
                + ", sleep_time=" + sleep_time + ", wakeup_times=" + wakeup_times + "}";
    }
}
