/*
 * Static bridge to the Track singleton: each method makes one or two report calls and swallows
 * every Throwable, so a tracking failure never reaches the caller. dispatchEvent picks the report
 * method by type name, and reportProductEvent2 rewrites or adds some login event names before
 * reporting.
 */
package com.calvalio.log_interface.interfaces;

import android.text.TextUtils;

import com.base.trackingdata.Track;

import java.util.Map;

public class TrackEventDispatcher {
    public static void dispatchEvent(String type, String pkgName, String pageSection, String custom, String event, Map<String, String> params) {
        try {
            // A null or empty type reports nothing; an unrecognised type also falls through the
            // switch without reporting.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            switch (type) {
                case "click":
                    Track.getInstance().reportClickEvent(true, pkgName, pageSection, custom, event, params);
                    break;
                case "custom":
                    Track.getInstance().reportCustomEvent(true, pkgName, pageSection, custom, event, params);
                    break;
                case "pageView":
                    Track.getInstance().reportPageViewEvent(true, pkgName, pageSection, custom, event, params);
                    break;
            }
        } catch (Throwable ignore) {
        }
    }

    public static void reportCustomEvent2(String pkgName, String pageSection, String custom, String event, Map<String, String> params) {
        try {
            Track.getInstance().reportCustomEvent(true, pkgName, pageSection, custom, event, params);
        } catch (Throwable ignore) {

        }
    }

    public static void reportProductEvent2(String pkgName, String event, Map<String, String> params) {
        try {
            // Each login page-view first emits a matching start.api event with null params and
            // then still reports the original below, e.g. "phone_login.page.view" yields
            // "phone_login.start.api" followed by "phone_login.page.view". The comparisons call
            // equals on the literal, so a null event does not throw here.
            if ("oauth_login.page.view".equals(event)) {
                Track.getInstance().reportProductEvent(pkgName, "oauth_login.start.api", null);
            } else if ("phone_login.page.view".equals(event)) {
                Track.getInstance().reportProductEvent(pkgName, "phone_login.start.api", null);
            } else if ("account_login.page.view".equals(event)) {
                Track.getInstance().reportProductEvent(pkgName, "account_login.start.api", null);
            }
            // This click is reported under "phone_login.finish.api" instead of its own name.
            if ("phone_login.finish.click".equals(event)) {
                event = "phone_login.finish.api";
            }
            Track.getInstance().reportProductEvent(pkgName, event, params);

        } catch (Throwable ignore) {

        }
    }
}
