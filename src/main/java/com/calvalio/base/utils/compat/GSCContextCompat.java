package com.calvalio.base.utils.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Context calls whose form depends on the Android version.
 */
public class GSCContextCompat {

    /**
     * Registers a receiver for broadcasts sent inside this app. From Android 13 on a receiver
     * registered at run time must say whether other apps may reach it; these never may.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
