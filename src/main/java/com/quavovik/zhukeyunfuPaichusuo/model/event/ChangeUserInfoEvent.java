package com.quavovik.zhukeyunfuPaichusuo.model.event;

/**
 * 成功修改用户信息
 */
public class ChangeUserInfoEvent extends BaseEvent {
    
}
