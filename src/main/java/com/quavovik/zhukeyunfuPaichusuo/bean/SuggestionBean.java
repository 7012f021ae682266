/*
 * Holds the suggestion post's reply: bool is the outcome flag, errmsg the server's text, and
 * toString prints both.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

/**
 * Reply of the suggestion post (Gson): {"bool":true|false, "errmsg":...}.
 */
public class SuggestionBean {

    private boolean bool;
    private String errmsg;

    public boolean isBool() {
        return bool;
    }

    public String getErrmsg() {
        return errmsg;
    }

    @Override
    public String toString() {
        return "SuggestionBean{bool=" + bool + ", errmsg='" + errmsg + "'}";
    }
}
