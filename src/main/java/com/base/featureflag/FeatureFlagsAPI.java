package com.base.featureflag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote switches and values by key, as text. A flag answers the fallback its caller gives until a
 * value has been set for it.
 */
public class FeatureFlagsAPI {

    private static final FeatureFlagsAPI INSTANCE = new FeatureFlagsAPI();

    private final Map<String, String> flags = new ConcurrentHashMap<>();

    private FeatureFlagsAPI() {
    }

    public static FeatureFlagsAPI getInstance() {
        return INSTANCE;
    }

    /** The value set for key, or fallback when none is. */
    public String getFeatureFlagByKey(String key, String fallback) {
        if (key == null) {
            return fallback;
        }
        String value = flags.get(key);
        return value != null ? value : fallback;
    }

    /** Sets the value of key; null takes it back, so the callers' fallbacks apply again. */
    public void setFeatureFlag(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            flags.remove(key);
        } else {
            flags.put(key, value);
        }
    }
}
