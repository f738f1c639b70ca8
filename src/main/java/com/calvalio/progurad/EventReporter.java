package com.calvalio.progurad;

import com.base.trackingdata.Track;

import java.util.Map;

/**
 * Sends a product event whose page is the part of the event name before its first dot.
 */
public class EventReporter {

    public static void report(String eventId, Map<String, String> params) {
        int dot = eventId.indexOf('.');
        Track.getInstance().reportProductEvent(dot < 0 ? eventId : eventId.substring(0, dot), eventId, params);
    }
}
