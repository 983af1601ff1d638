/*
 * Keeps a process-wide registry of live BaseActivity instances keyed by their stack tags, with a
 * stack of those tags recording creation order. A separate map holds the activities that asked for
 * push events. BaseActivity pushes itself in onCreate and pops itself in onDestroy, so the top of
 * the tag stack is the most recently created activity still registered. Push messages go to every
 * registered activity that is not finishing, on that activity's UI thread.
 */
package com.alsalio.nktms.ui.activity.base;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

public class ActivityStack {

    private static Map<String, BaseActivity> activities = new ArrayMap<>();
    private static Stack<String> activityKeys = new Stack<>();
    private static Map<String, BaseActivity> pushActivities = new ArrayMap<>();

    private ActivityStack() {
        super();
    }

    private static void finish(BaseActivity activity) {
        if (activity != null) {
            activity.finish();
            activityKeys.remove(activity.getStackTag());
            activities.remove(activity.getStackTag());
        }
    }

    public static void finishActivity(Class<?> cls) {

        // Iterates over a copy because finish removes entries from activities during the loop.
        // Every instance of exactly this class is finished; subclasses do not match.
        for (BaseActivity activity : new ArrayList<>(activities.values())) {
            if (activity != null&&activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * Returns null when nothing is registered. The cast is unchecked, so a caller asking for the
     * wrong subtype gets a ClassCastException at its own assignment.
     */
    public static <T extends BaseActivity> T getTopActivity() {
        if (!activityKeys.isEmpty()) {
            String key = activityKeys.peek();
            return (T) activities.get(key);
        } else {
            return null;
        }
    }

    public static void pop(BaseActivity activity) {
        if (activity != null) {
            activityKeys.remove(activity.getStackTag());
            activities.remove(activity.getStackTag());
        }
    }

    public static void push(BaseActivity activity) {

        if (activity != null) {
            activityKeys.push(activity.getStackTag());
            activities.put(activity.getStackTag(), activity);
        }
    }

    public static synchronized void finishAll() {
        // Entries are not removed while iterating here; all three collections are emptied after
        // every activity has been asked to finish.
        for (BaseActivity activity : activities.values()) {
            activity.finish();
        }
        pushActivities.clear();
        activityKeys.clear();
        activities.clear();
    }

    public static int size() {
        return activityKeys.size();
    }

    public static synchronized void registerPushEvent(BaseActivity activity) {
        pushActivities.put(activity.getStackTag(), activity);
    }

    public static synchronized void unregisterPushEvent(BaseActivity activity) {
        pushActivities.remove(activity.getStackTag());
    }

    public static synchronized void dispatchPushEvent(final String action, final String message) {
        if (pushActivities.isEmpty()) {
            return;
        }

        // The copy keeps the loop valid if a callback registers or unregisters during dispatch,
        // and runOnUiThread moves each call onto the main thread.
        for (final BaseActivity activity : new ArrayList<>(pushActivities.values())) {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onPushArrived(action, message);
                    }
                });
            }
        }
    }
}
