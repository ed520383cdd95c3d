package com.welbebex.malaysia.pro.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities (added on create, removed on destroy); the last one is on top.
 */
public class ActivityManager {

    /**
     * Holds strong references, so an activity stays reachable until removeActivity is called for
     * it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes the first equal entry; an activity that is not in the list is ignored.
        activities.remove(activity);
    }

    /**
     * Null when no activity is alive.
     */
    public static Activity getTopActivitys() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
