/*
 * Stateless event extending BaseEvent, built only through its no-argument constructor.
 */
package com.quavovik.zhukeyunfuPaichusuo.model.event;

public class LoginEvent extends BaseEvent {
    public LoginEvent() {
    }
}
