package com.calvalio.base.track;

import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.service.ILogService;

import java.util.Map;

/**
 * Reports product events through the log service ("/gsc_log_interface_library/LogInterface"),
 * which names them "page.name.type" and hands them to the tracking library.
 */
public class EventTracker {
    /**
     * Page of the last click tracked, i.e. the page whose action led to the screen now open; the
     * captcha screens report it as the source of a verification.
     */
    public static volatile String sourceFromPage = "";

    /**
     * Reports one event of a page. params may be null. Nothing is reported while the log service
     * cannot be found, and a failing report never reaches the caller.
     */
    public static void track(String page, String name, EventType type, Map<String, String> params) {
        if (type == EventType.CLICK && !TextUtils.isEmpty(page)) {
            sourceFromPage = page;
        }
        try {
            ILogService logService = logService();
            if (logService != null) {
                logService.trackProductEvent(page, name, type, params);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Reports an event whose full name is already given, e.g. "dyst.sdk.api"; the page is the part
     * before the first dot.
     */
    public static void track(String event, Map<String, String> params) {
        try {
            ILogService logService = logService();
            if (logService != null) {
                int dot = event == null ? -1 : event.indexOf('.');
                logService.trackProductEvent(dot > 0 ? event.substring(0, dot) : event, event, params);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Turns a stored login_type code into the name of its login page, e.g. "2" into
     * "phone_login"; an unknown code is returned as given, null as "".
     */
    public static String convertLoginType(String loginType) {
        if (loginType == null) {
            return "";
        }
        switch (loginType) {
            case "1":
                return "account_login";
            case "2":
                return "phone_login";
            case "3":
                return "apple_login";
            case "4":
                return "oauth_login";
            case "5":
                return "tourist_login";
            case "6":
                return "qr_login";
            case "7":
                return "operator_login";
            case "9":
                return "cache_login";
            case "10":
                return "wechat_login";
            case "11":
                return "douyin_login";
            default:
                return loginType;
        }
    }

    private static ILogService logService() {
        return (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
    }
}
