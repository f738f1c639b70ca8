/*
 * Builds analytics records for the OAuth login flow and hands them to a log service looked up
 * through the router by path. reportOauthLogin turns a login event into a click or page-view
 * record through trackEvent. logAuthResult sends a result record that also carries device fields.
 * Each lookup and send sits in a try block whose failures are discarded instead of reaching the
 * caller.
 */
package com.calvalio.pub.modules.util;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ILogService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class OauthLogUtils {
    // Set by the patch framework to redirect methods at runtime
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 登录相关业务数据上报
     */
    public static void reportOauthLogin(String event, boolean isClick, String type, String result) {
        if (PatchProxy.proxy(new Object[]{event, new Byte(isClick ? (byte) 1 : (byte) 0), type, result}, null,
            changeQuickRedirect, true, 16795, new Class[]{String.class, boolean.class, String.class, String.class},
            void.class).isSupported) {
            return;
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("type", type);
        // Only the session_change event records result; other events carry just type.
        // TextUtils.equals treats a null event as not matching this text.
        if (TextUtils.equals(event, "session_change")) {
            logMap.put("result", result);
        }
        // Module, page and the params type "3" are fixed here, so every login event lands under
        // the same module and page.
        trackEvent("gsc_oauth_login_library", "bl_oauth_login", event, isClick,
            "3", logMap);
    }

    public static void trackEvent(String module, String page, String event, boolean isClick,
        String logParamsType, Map<String, String> logMap) {
        if (PatchProxy.proxy(new Object[]{module, page, event, new Byte(isClick ? (byte) 1 : (byte) 0),
                logParamsType, logMap}, null, changeQuickRedirect, true, 16796,
            new Class[]{String.class, String.class, String.class, boolean.class, String.class, Map.class},
            void.class).isSupported) {
            return;
        }
        try {
            // The service is resolved again on every call; if the lookup yields null, the call on
            // it throws and the catch below drops the event silently.
            ILogService service = (ILogService) Router.getInstance()
                .build("/gsc_log_interface_library/LogInterface").navigation();
            if (isClick) {
                // 上报点击
                service.trackDataClick(event, page, module, logParamsType, logMap);
            } else {
                // 上报曝光
                service.trackDataPageView(event, page, module, logParamsType, logMap);
            }
        } catch (Throwable ignore) {

        }
    }

    public static void logAuthResult(String module, String pageName, String type, UserInfoModel userInfoModel, String requestCode, String requestMsg) {
        if (PatchProxy.proxy(new Object[]{module, pageName, type, userInfoModel, requestCode, requestMsg}, null,
            changeQuickRedirect, true, 16797,
            new Class[]{String.class, String.class, String.class, UserInfoModel.class, String.class, String.class},
            void.class).isSupported) {
            return;
        }
        try {
            Map<String, String> devInfoMap = new HashMap<>();
            // Device fields come from a fresh UpDataModel converted to a map, keeping only
            // non-empty values; each value is cast to CharSequence for that check, so a non-text
            // value throws and the catch drops the whole record.
            for (Map.Entry<String, ?> entry : CommonTools.params2BodyMap(new UpDataModel()).entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    devInfoMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // These keys are written after the device fields, so a device field with the same name
            // is overwritten.
            devInfoMap.put("pageName", pageName);

            devInfoMap.put("result", type);
            // A null userInfoModel yields empty uid and game_open_id instead of throwing.
            devInfoMap.put("uid", userInfoModel != null ? userInfoModel.uid : "");
            devInfoMap.put("game_open_id", userInfoModel != null && !TextUtils.isEmpty(userInfoModel.game_open_id) ? userInfoModel.game_open_id : "");
            devInfoMap.put("code", requestCode);
            devInfoMap.put("message", requestMsg);
            ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).logData(module, pageName, "3", devInfoMap);
        } catch (Exception ignore) {

        }
    }
}
