package com.calvalio.pwd_forgot.data;

import com.calvalio.base.constants.EventType;
import com.calvalio.base.track.EventTracker;

import java.util.Map;

/**
 * Reports the events of the forgot-password pages.
 */
public class ForgotPwdTracker {

    /**
     * Reports one event: eventType "click" is a click, "pageView" (or any other) a page view;
     * params may be null.
     */
    public static void trackEvent(String eventType, String page, String name, Map<String, String> params) {
        EventType type = "click".equals(eventType) ? EventType.CLICK : EventType.VIEW;
        EventTracker.track(page, name, type, params);
    }
}
