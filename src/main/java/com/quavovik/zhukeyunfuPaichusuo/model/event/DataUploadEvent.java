/*
 * Empty event type with no state; it does not extend BaseEvent.
 */
package com.quavovik.zhukeyunfuPaichusuo.model.event;

/**
 * 数据上传成功与失败
 */
public class DataUploadEvent {

    public DataUploadEvent() {
    }
}
