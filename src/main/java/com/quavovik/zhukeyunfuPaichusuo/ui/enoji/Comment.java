package com.quavovik.zhukeyunfuPaichusuo.ui.enoji;

/**
 * One comment under a ranking row: who wrote it, the text, and whom it answers (null for a plain
 * comment).
 */
public class Comment {
    public User mCommentator;
    public String mContent;
    public User mReceiver;

    public Comment(User commentator, String content, User receiver) {
        mCommentator = commentator;
        mContent = content;
        mReceiver = receiver;
    }
}
