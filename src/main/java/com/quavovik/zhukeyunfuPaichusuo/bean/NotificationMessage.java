/*
 * Wraps one notice reply in a public data field. Its DataBean holds the notice's id, title, text
 * and creation date as strings, and the public no-argument constructors let a reflective reader or
 * the local table code build and fill both objects.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

/**
 * One notice: {"data":{"ID","TITLE","describe","create_date"}}. The local table "notification"
 * stores the DataBean fields.
 */
public class NotificationMessage {

    public DataBean data;

    public NotificationMessage() {
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String ID;
        public String TITLE;
        public String describe;
        public String create_date;

        public DataBean() {
        }

        public String getID() {
            return ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getDescribe() {
            return describe;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
