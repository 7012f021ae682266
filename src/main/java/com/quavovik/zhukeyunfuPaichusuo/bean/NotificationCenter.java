package com.quavovik.zhukeyunfuPaichusuo.bean;

/**
 * The notification centre's list holder; the screen keeps its notices in NotificationMessage rows.
 */
public class NotificationCenter {
}
