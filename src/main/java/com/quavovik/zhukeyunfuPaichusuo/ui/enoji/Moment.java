/*
 * Plain data holder pairing a post's text with its comment list; both fields are public and set by
 * the constructor.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.enoji;

import java.util.ArrayList;

/**
 * A post with its comments.
 */
public class Moment {
    public String mContent;
    public ArrayList<Comment> mComment;

    public Moment(String content, ArrayList<Comment> comment) {
        mContent = content;
        mComment = comment;
    }
}
