package com.calvalio.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvalio.base.utils.CommonUtils;

/**
 * Flags and cached strings kept across launches in the SDK's SharedPreferences, such as the
 * "activate" flag of a device that the server has activated, or the last country list
 * ("base_area").
 */
public class LocalCache {

    private static final String PREFS_NAME = "gsc_local_cache";

    private static volatile LocalCache instance;

    private final Context app;
    private final SharedPreferences prefs;

    private LocalCache(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The store of the running Application; a new Application (as between tests) gets a new one. */
    public static LocalCache getInstance() {
        Context app = CommonUtils.getApplication();
        LocalCache current = instance;
        if (current == null || current.app != app) {
            synchronized (LocalCache.class) {
                if (instance == null || instance.app != app) {
                    instance = new LocalCache(app);
                }
                current = instance;
            }
        }
        return current;
    }

    /** Whether the flag has been set. */
    public boolean isFlagSet(String key) {
        return prefs.getBoolean(key, false);
    }

    /** Sets the flag for good. */
    public void setFlag(String key) {
        prefs.edit().putBoolean(key, true).apply();
    }

    /** The stored string, or null when none is stored. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /** Stores a string; null removes it. */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Forgets the flag or string stored under the key. */
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
