package com.quavovik.zhukeyunfuPaichusuo.model.event;

/**
 * Event posted on the default EventBus. The type tells subscribers what changed; the optional
 * object carries the new value (BPModel for BP_CHANGE, HRModel for HR_CHANGE, BOModel for BO_CHANGE).
 */
public class BaseEvent {

    public enum EventType {
        ONSERVICECONNECTED,
        UNBIND_DEVICE,
        RUN_TIMING,
        PAUSE_OR_CONTINUE,
        RUN_RECORD,
        STEP_SLEEP_CHANGE,
        CLEAR_DATA_SUCCESS,
        UPDATE_DISTANCE,
        GPS_COUNT,
        DB_CHANGE,
        HR_CHANGE,
        BP_CHANGE,
        BO_CHANGE,
        ONE_KEY_MEASURE,
        STEP_AND_SLEEP_CHANGE,
        SYNCING_DATA,
        BAND_VERSION_GOT,
        DEVICE_CONNECT_CHANGE
    }

    private EventType mEventType;
    private Object mObject;

    public BaseEvent() {
    }

    public BaseEvent(EventType eventType) {
        this.mEventType = eventType;
    }

    public BaseEvent(EventType eventType, Object object) {
        this.mEventType = eventType;
        this.mObject = object;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public Object getmObject() {
        return mObject;
    }
}
