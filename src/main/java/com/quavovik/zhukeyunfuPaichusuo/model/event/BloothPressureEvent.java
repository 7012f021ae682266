/*
 * Event that carries one untyped payload, assigned through setObject or directly.
 */
package com.quavovik.zhukeyunfuPaichusuo.model.event;

public class BloothPressureEvent extends BaseEvent {
    public Object object;

    public void setObject(Object object) {
        this.object = object;
    }
}
