package com.calvalio.progurad;

import java.util.Map;

/**
 * Records one data log entry.
 */
public interface DataLogger {

    void logData(String eventId, String pageName, String logLevel, Map<String, String> params);
}
