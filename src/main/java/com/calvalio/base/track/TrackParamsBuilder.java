package com.calvalio.base.track;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the extra values of one tracked event.
 */
public class TrackParamsBuilder {
    private final Map<String, String> params = new HashMap<>();

    public TrackParamsBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Returns a copy, so a builder can be built more than once without the events sharing a map.
     */
    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
