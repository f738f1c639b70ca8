package com.base.minilauncher;

import com.calvalio.base.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the steps of a mini program launch as "mini_program.<event>" events; each carries the
 * mini program id of the current delegate.
 */
public class MPTracker {

    public static void track(String event) {
        track(event, new HashMap<>());
    }

    public static void track(String event, Map<String, String> extension) {
        Map<String, String> params = new HashMap<>(extension == null ? new HashMap<>() : extension);
        MPConfigDelegate delegate = MPLauncher.getInstance().getDelegate();
        if (delegate != null && !params.containsKey("mp_app_id")) {
            params.put("mp_app_id", delegate.getMiniProgramAppId());
        }
        EventTracker.track("mini_program." + event, params);
    }

    /**
     * Collects the extra fields of one event; values are turned into strings.
     */
    public static class ExtensionBuilder {

        private final Map<String, String> params = new HashMap<>();

        public ExtensionBuilder setParams(String key, Object value) {
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }
}
