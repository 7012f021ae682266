/*
 * Event carrying a time string that is set at construction and can be replaced through its setter;
 * the string is stored as given, with no parsing or checks.
 */
package com.quavovik.zhukeyunfuPaichusuo.model.event;

public class NextMeasureTimeEvent extends BaseEvent{
    private String nextMeasureTime;

    public NextMeasureTimeEvent(String nextMeasureTime){
        this.nextMeasureTime = nextMeasureTime;
    }

    public String getNextMeasureTime() {
        return nextMeasureTime;
    }

    public void setNextMeasureTime(String nextMeasureTime) {
        this.nextMeasureTime = nextMeasureTime;
    }
}
