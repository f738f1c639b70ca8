package com.calvalio.base.utils;

import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.service.ILogService;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom log events sent through the log service, carrying the SDK's common ids like the logs of
 * {@link UserInfoUtils}.
 */
public class LogUtils {

    /**
     * Logs eventId with the given type (the log service's "custom" field, such as "3") and
     * params. The common ids of a new {@link UpDataModel} come first and params override them.
     * Nothing is thrown: a missing log service drops the event.
     */
    public static void trackData(String eventId, String type, HashMap<String, String> params) {
        try {
            Map<String, String> map = new HashMap<>();
            Map<String, String> common = CommonTools.params2BodyMap(new UpDataModel());
            for (Map.Entry<String, String> entry : common.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            if (params != null) {
                map.putAll(params);
            }
            ILogService logService = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
            logService.logData(eventId, "", type, map);
        } catch (Throwable e) {
        }
    }
}
