package com.quavovik.zhukeyunfuPaichusuo.bean;

/**
 * Reply of the change-password request (Gson): {success, code, message}.
 */
public class ChangePassword {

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
        return "ChangePassword{success=" + success + ", code=" + code + ", message='" + message + "'}";
    }
}
