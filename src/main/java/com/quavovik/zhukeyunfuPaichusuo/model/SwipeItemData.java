package com.quavovik.zhukeyunfuPaichusuo.model;

/**
 * One row of SwipeAdapter: an alarm time and its repeat days as display text.
 */
public class SwipeItemData {

    private String time;
    private String week;

    public SwipeItemData(String time, String week) {
        this.time = time;
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public String getWeek() {
        return week;
    }
}
