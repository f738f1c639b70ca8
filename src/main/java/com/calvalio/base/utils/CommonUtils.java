package com.calvalio.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The application the SDK runs in, and the Activity in front. The application is given once at
 * start (setApplication); from then on every Activity's lifecycle is followed, so the one last
 * created or resumed is the current one, and the SDK's own screens are kept in
 * {@link ActivityManager}.
 */
public class CommonUtils {

    private static volatile Application application;

    private static volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private static final Application.ActivityLifecycleCallbacks LIFECYCLE = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityManager.getInstance().add(activity);
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityManager.getInstance().remove(activity);
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    };

    /**
     * Keeps the application and starts following its Activities. Giving the same application again
     * changes nothing; a new one replaces the old.
     */
    public static synchronized void setApplication(Application app) {
        if (app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(LIFECYCLE);
        }
        application = app;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(LIFECYCLE);
        }
    }

    /** The application given to setApplication, or null before it. */
    public static Application getApplication() {
        return application;
    }

    /** The Activity last created or resumed and not yet destroyed, or null. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
