package com.base.idysttask.callback;

import java.util.Map;

/**
 * Receives the reporting wrapper's own events (one per call passed to its SDK).
 */
public interface TrackProvider {
    void track(String event, Map<String, String> params);
}
