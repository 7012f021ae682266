/*
 * Plain holder pairing a measurement time with a blood-oxygen reading, both kept as strings and
 * exposed through getters and setters.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

public class BOBean {
    private String measureTime;
    private String BOValue;

    public BOBean(String measureTime, String BOValue) {
        this.measureTime = measureTime;
        this.BOValue = BOValue;
    }
    /**
     * Leaves both fields null until they are set.
     */
    public BOBean() {
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getBOValue() {
        return BOValue;
    }

    public void setBOValue(String BOValue) {
        this.BOValue = BOValue;
    }
}
