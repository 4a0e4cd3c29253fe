package com.dratelix.app.appframe.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈
 */
public class ActivityManager {
    private static ActivityManager sInstance;
    private final Stack<Activity> mActivityStack = new Stack<>();

    public static synchronized ActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
        }
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        mActivityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 关闭栈中第一个cls实例之上的所有Activity
     */
    public void popActivityUntilOne(Class<?> cls) {
        int index = mActivityStack.indexOf(getActivityInstanceByClass(cls));
        while (index >= 0 && mActivityStack.size() > index + 1) {
            mActivityStack.pop().finish();
        }
    }

    public Activity getActivityInstanceByClass(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }
}
