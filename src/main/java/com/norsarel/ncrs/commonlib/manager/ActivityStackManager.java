/*
 * Keeps one shared stack of open activities so they can be closed together. addActivity creates
 * the static stack on first use and appends to it, removeActivity drops one entry, and
 * finishAllActivities finishes the rest. State lives in static fields, and getInstance creates its
 * instance lazily without synchronization.
 */
package com.norsarel.ncrs.commonlib.manager;

import android.app.Activity;

import com.norsarel.ncrs.commonlib.utils.LogUtil;

import java.util.Stack;

/**
 * description : activity管理类
 */
public class ActivityStackManager {
    public static ActivityStackManager instance;
    public static Stack<Activity> activityStack;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 移除Activity
     *
     * @param activity activity
     */
    public void removeActivity(Activity activity) {
        // activityStack is dereferenced here, and it exists only after the first addActivity call.
        if (activity != null && activityStack.contains(activity)) {
            LogUtil.logDebugWithTag("ActivityStackManager", "移除activity:" + activity.getClass().getSimpleName());
            activityStack.remove(activity);
        }
    }

    /**
     * 结束栈中除最后一个外的所有Activity
     */
    public void finishAllActivities() {
        if (activityStack != null && activityStack.size() > 0) {
            try {
                // The bound size() - 1 skips the last-added activity, so with one entry nothing is
                // finished; finished activities stay in the stack until removeActivity drops them.
                for (int i = 0; i < activityStack.size() - 1; i++) {
                    if (activityStack.get(i) != null) {
                        activityStack.get(i).finish();
                    }
                }
                LogUtil.logDebugWithTag("ActivityStackManager", "栈中的activity全部移除");
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * 添加Activity
     *
     * @param activity Activity
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        LogUtil.logDebugWithTag("ActivityStackManager", "添加activity:" + activity.getClass().getSimpleName());
        activityStack.add(activity);
    }

}
