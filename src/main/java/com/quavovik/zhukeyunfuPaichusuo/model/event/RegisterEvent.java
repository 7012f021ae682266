package com.quavovik.zhukeyunfuPaichusuo.model.event;

/**
 * 第一次注册成功后的操作
 */
public class RegisterEvent extends BaseEvent {
    
}
