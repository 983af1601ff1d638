package com.alsalio.normandie.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the open activities in the order they were created, to close screens by class:
 * finishActivity closes every open one of a class, backTo closes all opened after the newest one
 * of a class. register/unregister mark the activities that take events.
 */
public final class ActivityStarter {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static final Set<Activity> REGISTERED = new HashSet<>();

    private ActivityStarter() {
    }

    public static synchronized void onActivityCreated(Activity activity) {
        ACTIVITIES.add(activity);
    }

    /** An activity never added is ignored. */
    public static synchronized void onActivityDestroyed(Activity activity) {
        ACTIVITIES.remove(activity);
        REGISTERED.remove(activity);
    }

    public static synchronized void register(Activity activity) {
        REGISTERED.add(activity);
    }

    /** An activity never registered is ignored. */
    public static synchronized void unregister(Activity activity) {
        REGISTERED.remove(activity);
    }

    public static synchronized boolean isRegistered(Activity activity) {
        return REGISTERED.contains(activity);
    }

    public static synchronized void finishActivity(Class<? extends Activity> clazz) {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (activity.getClass().equals(clazz)) {
                activity.finish();
                ACTIVITIES.remove(activity);
            }
        }
    }

    /** Closes the activities above the newest open one of clazz; nothing when none is open. */
    public static synchronized void backTo(Class<? extends Activity> clazz) {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            if (ACTIVITIES.get(i).getClass().equals(clazz)) {
                while (ACTIVITIES.size() > i + 1) {
                    ACTIVITIES.remove(ACTIVITIES.size() - 1).finish();
                }
                return;
            }
        }
    }

    public static synchronized Activity getTopActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }
}
