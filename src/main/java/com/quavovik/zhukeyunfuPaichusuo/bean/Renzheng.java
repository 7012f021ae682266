package com.quavovik.zhukeyunfuPaichusuo.bean;

/**
 * Reply of the real-name check (Gson): {success, code, message}.
 */
public class Renzheng {

    private boolean success;
    private int code;
    private String message = "";

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    /** never null: "" when the reply has no message */
    public String getMessage() {
        return message == null ? "" : message;
    }

    @Override
    public String toString() {
        return "Renzheng{success=" + success + ", code=" + code + ", message='" + message + "'}";
    }
}
