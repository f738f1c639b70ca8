/*
 * Reads and writes one private SharedPreferences file, choosing the typed getter or setter by the
 * Java type of the value, so ints, longs, booleans, floats and strings all go through two calls.
 */
package com.base.commonlib.buvid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The id library's own preferences ("base_commonlib"): the install's first-launch time ("fts"),
 * the first-run flag, and the generated ids. get returns a value of the default's type.
 */
public class SPUtils {
    public static final String SP_NAME = "base_commonlib";

    /**
     * Stamps "fts", the time of the first launch on this install, the first time it runs.
     */
    public static void copy(Application app) {
        if (app == null) {
            return;
        }
        SharedPreferences sp = prefs(app);
        // The contains check keeps the first stamp, so later launches never overwrite the
        // first-launch time.
        if (!sp.contains("fts")) {
            sp.edit().putLong("fts", System.currentTimeMillis()).apply();
        }
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // A missing key returns the default object itself, even when it is null.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            }
            // Any other default, null included, reads the key as a String; a non-String default is
            // turned to text first.
            return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Other objects are kept as their text, so reading them back needs a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, while the in-memory preferences already show the
        // change to the next get.
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
