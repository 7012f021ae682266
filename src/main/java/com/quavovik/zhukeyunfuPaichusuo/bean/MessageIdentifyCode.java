package com.quavovik.zhukeyunfuPaichusuo.bean;

/**
 * Reply of the SMS-code request (Gson): {success, code, message, data:{shortmessage}}.
 */
public class MessageIdentifyCode {

    private boolean success;
    private int code;
    private String message = "";
    private DataBean data = new DataBean();

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** never null */
    public DataBean getData() {
        return data == null ? new DataBean() : data;
    }

    public static class DataBean {
        /** the code the server sent by SMS */
        private String shortmessage = "";

        public String getShortmessage() {
            return shortmessage;
        }
    }
}
