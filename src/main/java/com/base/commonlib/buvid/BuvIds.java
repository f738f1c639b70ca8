/*
 * Hands EnvironmentManager the application context, or the given context when that is null, to set
 * up the buvid; a null context does nothing.
 */
package com.base.commonlib.buvid;

import android.content.Context;

/**
 * Sets up the buvid; see EnvironmentManager.
 */
public class BuvIds {

    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        EnvironmentManager.getInstance().init(app != null ? app : context);
    }
}
