/*
 * Event tagged with one EventType kind plus a boolean flag; the single-argument constructor leaves
 * the flag false, while the two-argument form sets both values.
 */
package com.quavovik.zhukeyunfuPaichusuo.model.event;

public class UpdateEvent {

    private EventType mEventType;
    private boolean msg = false;
    public UpdateEvent(EventType eventType) {
        this.mEventType = eventType;
    }
    public enum EventType {
        APPUPDATE,OTAUPDATE,BAND_BATTERY, DEVICE_CONNECT_CHANGE, BAND_VERSION_GOT
    }
    public UpdateEvent(EventType eventType,boolean msg){
        this.msg = msg;
        this.mEventType = eventType;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public boolean isMsg() {
        return msg;
    }
}
