package com.quavovik.zhukeyunfuPaichusuo.ui.enoji;

/**
 * A person taking part in a comment: account id and display name.
 */
public class User {
    public String mId;
    public String mName;

    public User(String id, String name) {
        mId = id;
        mName = name;
    }
}
