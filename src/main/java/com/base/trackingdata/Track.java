package com.base.trackingdata;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * The tracking library's entry point. Each report becomes one JSON record, stamped with the time
 * and the account set by trackLogin, and is written to the log under the tag "Track".
 */
public class Track {
    private static final String TAG = "Track";
    private static final Track INSTANCE = new Track();

    private volatile String uid = "0";
    private volatile String loginType = "0";

    public static Track getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the account that later records belong to; "0", "0" marks that nobody is logged in.
     */
    public void trackLogin(String uid, String loginType) {
        this.uid = uid;
        this.loginType = loginType;
    }

    public void reportClickEvent(boolean realTime, String pageName, String eventId, String moduleName, String logLevel, Map<String, String> extra) {
        report("click", realTime, pageName, eventId, moduleName, logLevel, extra);
    }

    public void reportCustomEvent(boolean realTime, String pageName, String eventId, String moduleName, String logLevel, Map<String, String> extra) {
        report("custom", realTime, pageName, eventId, moduleName, logLevel, extra);
    }

    public void reportPageViewEvent(boolean realTime, String pageName, String eventId, String moduleName, String logLevel, Map<String, String> extra) {
        report("pageView", realTime, pageName, eventId, moduleName, logLevel, extra);
    }

    /**
     * A product event, named in full, e.g. "cloud_archive.download.click"; extra may be null.
     */
    public void reportProductEvent(String pageName, String eventId, Map<String, String> extra) {
        report("product", true, pageName, eventId, null, null, extra);
    }

    private void report(String type, boolean realTime, String pageName, String eventId, String moduleName, String logLevel, Map<?, ?> extra) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.put("real_time", realTime);
            record.put("page_name", pageName);
            record.put("event_id", eventId);
            record.put("model_name", moduleName);
            record.put("log_level", logLevel);
            record.put("uid", uid);
            record.put("login_type", loginType);
            record.put("ts", System.currentTimeMillis());
            JSONObject extraObject = new JSONObject();
            if (extra != null) {
                for (Map.Entry<?, ?> entry : extra.entrySet()) {
                    extraObject.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            record.put("extra", extraObject);
            Log.i(TAG, record.toString());
        } catch (Throwable ignore) {
        }
    }
}
