/*
 * Other code reaches this as a router provider. EventTracker looks it up by path and uses both
 * trackProductEvent forms.
 */
package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.constants.EventType;

import java.util.Map;

/**
 * Reports clicks, page views, custom logs and product events to tracking.
 */
public interface ILogService extends IProvider {
    void trackDataClick(String pkgName, String pageSection, String custom, String event, Map<String, String> params);

    void trackDataPageView(String pkgName, String pageSection, String custom, String event, Map<String, String> params);

    void logData(String event, String pageName, String pageSection, String custom, Map<String, String> params);

    void logData(String event, String pageSection, String custom, Map<String, String> params);

    /**
     * EventTracker passes the page, the short event name and the type; params may be null.
     */
    void trackProductEvent(String pkgName, String event, EventType eventType, Map<String, String> params);

    /**
     * EventTracker passes the full dotted name as event and the text before its first dot as
     * pkgName, or the whole name when no dot follows its first character.
     */
    void trackProductEvent(String pkgName, String event, Map<String, String> params);
}
