/*
 * Process-wide registry of open activities, held as a stack in the order they were opened. The
 * lazy singleton collects activities through addActivity, finds the newest live one of a class by
 * scanning from the top, and finishes activities one at a time or all at once.
 */
package com.talrerix.zmj.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 界面栈管理：记录打开的界面，用于查找界面和退出应用
 */
public class AppMananger {

    private static AppMananger instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppMananger() {
    }

    /**
     * synchronized so that two threads calling at first use cannot each create an instance.
     */
    public static synchronized AppMananger getAppManager() {
        if (instance == null) {
            instance = new AppMananger();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        // Skips finish when the activity is already finishing, so calling this from an activity's
        // own finish path does not finish it twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * @return 最近打开且未关闭的该类界面，没有时为null
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭全部界面，退出应用
     */
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop, rather than removing inside it, avoids changing the stack while
        // it is being iterated.
        activityStack.clear();
    }
}
