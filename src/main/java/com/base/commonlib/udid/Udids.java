/*
 * Passes the application context, or the given one when that is null, to the init of
 * IdEnvironmentManager.
 */
package com.base.commonlib.udid;

import android.content.Context;

/**
 * Sets up the udid; see IdEnvironmentManager.
 */
public class Udids {

    public static void initialize(Context context) {
        // A null context leaves init uncalled.
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        IdEnvironmentManager.getInstance().init(app != null ? app : context);
    }
}
