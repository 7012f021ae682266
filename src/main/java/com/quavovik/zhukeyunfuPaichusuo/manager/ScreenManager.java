package com.quavovik.zhukeyunfuPaichusuo.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps a stack of the open screens that register themselves.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ScreenManager() {
    }

    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Drops the activity from the stack (called from its onDestroy).
     */
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
