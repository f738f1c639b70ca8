/*
 * A broadcast receiver that copies each battery-changed intent into three static fields that other
 * code reads at any time; they stay at 0, "" and 0 until the first broadcast arrives.
 */
package com.base.commonlib.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the last battery state from ACTION_BATTERY_CHANGED: the level in percent, the health as
 * a word and the plug type (a BatteryManager.BATTERY_PLUGGED_* value, 0 on battery).
 */
public class BatterReceiver extends BroadcastReceiver {
    /**
     * The fields are volatile, so a reader on another thread sees the last values written by
     * onReceive.
     */
    public static volatile int batteryLevel = 0;
    public static volatile String batteryHealth = "";
    public static volatile int plugged = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action leave the fields as they were.
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level or scale keeps the last percentage; the scale check guards the division,
        // for example level 45 of scale 50 gives 90.
        if (level >= 0 && scale > 0) {
            batteryLevel = level * 100 / scale;
        }
        // A missing health extra reads as BATTERY_HEALTH_UNKNOWN and so becomes "unknown".
        batteryHealth = healthName(intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                BatteryManager.BATTERY_HEALTH_UNKNOWN));
        // A missing plug extra counts as 0, running on battery.
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    private static String healthName(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "overheat";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "dead";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "over_voltage";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "unspecified_failure";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "cold";
            default:
                return "unknown";
        }
    }
}
