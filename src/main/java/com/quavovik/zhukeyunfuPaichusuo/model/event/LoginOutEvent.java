package com.quavovik.zhukeyunfuPaichusuo.model.event;

/**
 * 用户退出
 */
public class LoginOutEvent extends BaseEvent {
    
}
