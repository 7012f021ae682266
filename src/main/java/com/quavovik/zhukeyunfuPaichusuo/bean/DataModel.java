/*
 * Item model for a multi-type list, with a type code, texts, colors and up to three drawables.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import android.graphics.drawable.Drawable;

public class DataModel {
    /**
     * The codes are 0, 2, 3 and 4, with no 1. An unset type is 0 and so reads as TYPE_ONE.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_LOADMORE =4;
    public int type;
    public int avatarColor;
    public String title;
    public String content;
    public String name;
    public int contentColor;
    public Drawable imageOne;
    public Drawable imageTwo;
    public Drawable imageThree;
}
