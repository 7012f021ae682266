package com.quavovik.zhukeyunfuPaichusuo.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /** null-safe equality: two nulls are equal */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
