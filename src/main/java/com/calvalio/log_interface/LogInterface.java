/*
 * Implements the logging service by forwarding click, page-view, custom and product events to
 * TrackEventDispatcher, which hands them to the Track singleton. No state is kept between calls
 * and init does nothing, so the methods can be called in any order. Null parameter maps are
 * replaced with empty maps on every path except the four-argument logData, which forwards its map
 * as given.
 */
package com.calvalio.log_interface;

import android.content.Context;
import android.text.TextUtils;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.service.ILogService;
import com.calvalio.log_interface.interfaces.TrackEventDispatcher;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/gsc_log_interface_library/LogInterface")
public class LogInterface implements ILogService {
    /**
     * Used as the first dispatcher argument when the four-argument logData gets a null or empty
     * pageSection.
     */
    private static final String CATEGORY_DEFAULT = "tech_log";

    @Override
    public void trackDataClick(String pkgName, String pageSection, String custom, String event, Map<String, String> params) {
        TrackEventDispatcher.dispatchEvent("click", pageSection, pkgName, custom, event, params);
    }

    @Override
    public void trackDataPageView(String pkgName, String pageSection, String custom, String event, Map<String, String> params) {
        TrackEventDispatcher.dispatchEvent("pageView", pageSection, pkgName, custom, event, params);
    }

    @Override
    public void logData(String event, String pageName, String pageSection, String custom, Map<String, String> params) {
        // The dispatcher always gets a fresh map: null becomes an empty one and a given map is
        // copied, so the caller's own map is never passed on.
        if (params == null) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>(params);
        }
        TrackEventDispatcher.reportCustomEvent2(pageName, event, pageSection, custom, params);
    }

    @Override
    public void logData(String event, String pageSection, String custom, Map<String, String> params) {
        TrackEventDispatcher.reportCustomEvent2(
                TextUtils.isEmpty(pageSection) ? CATEGORY_DEFAULT : pageSection,
                event, "", custom, params);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void trackProductEvent(String pkgName, String event, EventType eventType, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The event name joins package, event and type with dots, e.g. "login", "start" and a type
        // whose getType() is "api" give "login.start.api"; a null eventType throws here, outside
        // the dispatcher's catch.
        TrackEventDispatcher.reportProductEvent2(pkgName, pkgName + "." + event + "." + eventType.getType(), params);
    }

    @Override
    public void trackProductEvent(String pkgName, String event, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        TrackEventDispatcher.reportProductEvent2(pkgName, event, params);
    }

}
