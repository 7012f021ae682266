package com.quavovik.zhukeyunfuPaichusuo.bean;

/**
 * One row of a measurement history list: the value as text ("72", "120/80"), its formatted time,
 * and whether the blood-pressure reading used the private reference (shown as "p").
 */
public class BloodBen {

    private String data;
    private String date;
    private boolean isPrivate;

    public BloodBen() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
