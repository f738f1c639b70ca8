package com.calvalio.progurad;

import com.base.trackingdata.Track;

import java.util.Map;

/**
 * Records data log entries as custom tracking events, sent at once.
 */
public class DataLoggerImpl implements DataLogger {

    @Override
    public void logData(String eventId, String pageName, String logLevel, Map<String, String> params) {
        Track.getInstance().reportCustomEvent(true, pageName, eventId, "", logLevel, params);
    }
}
