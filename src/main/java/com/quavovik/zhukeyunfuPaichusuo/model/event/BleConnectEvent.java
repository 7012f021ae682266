/*
 * Marker event with no state beyond what it inherits from BaseEvent.
 */
package com.quavovik.zhukeyunfuPaichusuo.model.event;

public class BleConnectEvent extends BaseEvent {
    
}
