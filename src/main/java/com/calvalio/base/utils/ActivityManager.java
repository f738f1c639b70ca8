package com.calvalio.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens, oldest first, so that they can all be closed at once when a flow ends
 * and control goes back to the game. A screen is an Activity whose class, or a superclass of it,
 * belongs to the SDK's package ({@link UserInfoUtils#PACKAGE}); the game's own Activities are
 * never kept. {@link CommonUtils} adds and removes them as they are created and destroyed.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /** Finishes every open SDK screen, newest first. */
    public void finishAllActivity() {
        List<Activity> open;
        synchronized (activities) {
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    void add(Activity activity) {
        if (!isSdkScreen(activity)) {
            return;
        }
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    void remove(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    private static boolean isSdkScreen(Activity activity) {
        for (Class<?> type = activity.getClass(); type != null && type != Activity.class; type = type.getSuperclass()) {
            if (type.getName().startsWith(UserInfoUtils.PACKAGE)) {
                return true;
            }
        }
        return false;
    }
}
