/*
 * Connects the SDK's user state to the host game. It reads the current user from UserDbManager and
 * reports login, close and exit results through the callback held by CallbackManager. It also
 * sends analytics and error records to a log service that it looks up by route path through
 * Router. Every logData variant first builds a flat string map from the non-empty fields of a new
 * UpDataModel, then adds its own keys. Exceptions from logging, lookups and image loading are
 * caught and dropped, so they never reach callers. logExData does its work on a shared
 * single-thread executor, so error reports are built and sent one at a time, in the order they
 * were submitted.
 */
package com.calvalio.base.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.commonlib.callback.CallbackManager;
import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ILogService;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserInfoUtils {
    /**
     * logExData uses this prefix to keep only stack frames from classes under it and to strip it
     * from their names. For example, "com.calvalio.base.utils.UserInfoUtils" becomes
     * "base.utils.UserInfoUtils".
     */
    public static final String PACKAGE = "com.calvalio.";
    /**
     * logExData runs on this one worker thread. Reports therefore leave the caller's thread and
     * are processed one after another.
     */
    public static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public static final String EVENTID_SDK_ENTER_BACKGROUND = "sdk_enter_background";// 将游戏切到后台
    public static final String EVENTID_SDK_BECOME_ACTIVE = "sdk_become_active";// 将游戏切换到前台
    public static final String EVENTID_SDK_ONLINE = "sdk_online";//上报在线
    public static final String EVENTID_SDK_OFFLINE = "sdk_offline";//上报离线
    public static final String EVENTID_SDK_ANTI_ADDICTION = "sdk_anti_addiction";//防沉迷
    public static final String EVENTID_SDK_ANTI_ADDICTION_HEART = "sdk_anti_addiction_heart";//防沉迷心跳

    /**
     * Every activity held by ActivityManager is closed before the game is notified, so the SDK
     * screens are gone when the callback runs. The bundle carries the whole model as JSON under
     * "result" and also its data, code and msg fields separately. The model's fields are read
     * directly, so model must not be null.
     */
    public static void callback2Game(String type, CallBackModel model) {
        ActivityManager.getInstance().finishAllActivity();
        Bundle bundle = new Bundle();
        bundle.putString("result", new Gson().toJson(model));
        bundle.putString("data", model.data);
        bundle.putString("code", model.code);
        bundle.putString("message", model.msg);
        CallbackManager.getInstance().getCallback().callback(type, bundle);
    }

    /**
     * 回调游戏SDK关闭
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    public static void callback2GameClose(String code, String msg) {
        // A close carries an empty data string. Close and success both use the type "key_login",
        // so the game tells them apart by code: "6002" for the default cancel and "0" for success.
        CallBackModel model = new CallBackModel(code, msg, "");
        callback2Game("key_login", model);
    }

    public static void callback2GameClose() {
        callback2GameClose("6002", "用户取消登录");
    }

    public static void callback2GameSuccess(String data) {
        CallBackModel model = new CallBackModel("0", "用户登录成功", data);
        callback2Game("key_login", model);
    }

    public static void callback2GameExit() {
        // Unlike the login callbacks, exit passes a null bundle, so the receiver must not read
        // fields from it.
        CallbackManager.getInstance().getCallback().callback("key_exit", null);
    }

    /**
     * Returns the model rather than a boolean. The result is null whenever isHavLogin finds no
     * usable login.
     */
    public static UserInfoModel isLogin() {
        return isHavLogin();
    }

    public static boolean hasLoginState() {
        return isLogin() != null;
    }

    /**
     * TextUtils.equals treats null as unequal to "5", so a null loginType is not a tourist here
     * and is a non-tourist in isNoTourist.
     */
    public static boolean isTourist(String loginType) {
        return TextUtils.equals(loginType, "5");
    }

    public static boolean isNoTourist(String loginType) {
        return !TextUtils.equals(loginType, "5");
    }

    public static boolean isWechatLogin(String loginType) {
        return TextUtils.equals(loginType, "10");
    }

    public static boolean isDouYinLogin(String loginType) {
        return TextUtils.equals(loginType, "11");
    }

    /**
     * A stored user counts as logged in only when both access_key and uid are non-empty. A record
     * missing either one is treated the same as no record, and both cases return null.
     */
    public static UserInfoModel isHavLogin() {
        UserInfoModel model = UserDbManager.getInstance().getCurrentUser();
        if (model != null) {
            if (TextUtils.isEmpty(model.access_key) || TextUtils.isEmpty(model.uid)) {
                return null;
            } else {
                return model;
            }
        }
        return null;
    }

    /**
     * The context argument is not used. Any error from the database lookup is caught and returned
     * as null, the same result as a missing user.
     */
    public static UserInfoModel getCacheUserInfo(Context context, String uid) {
        try {
            return UserDbManager.getInstance().getUserInfo(uid);
        } catch (Throwable tr) {
        }
        return null;
    }

    /**
     * Login types "5", "3", "10" and "11" each show a fixed bundled drawable looked up by name.
     * Any other type loads the user's face through ImageLoader, with a default-head placeholder.
     * If a lookup throws, the exception is dropped and the image is left as it was.
     */
    public static void setImage(ImageView image, UserInfoModel model, Context context) {
        if (image == null || model == null) {
            return;
        }
        try {
            if (TextUtils.equals(model.login_type, "5")) {
                image.setImageResource(ResourceUtil.getDrawableId(context, "gsc_ic_visitor"));
            } else if (TextUtils.equals(model.login_type, "3")) {
                image.setImageResource(ResourceUtil.getDrawableId(context, "gsc_ic_apple"));
            } else if (TextUtils.equals(model.login_type, "10")) {
                image.setImageResource(ResourceUtil.getDrawableId(context, "gsc_ic_wechat"));
            } else if (TextUtils.equals(model.login_type, "11")) {
                image.setImageResource(ResourceUtil.getDrawableId(context, "gsc_ic_douyin"));
            } else {
                ImageLoader.getInstance(context).load(model.face).placeHolder(ResourceUtil.getDrawableId(context, "gsc_default_head")).into(image);
            }
        } catch (Throwable tr) {
        }
    }

    /**
     * 打开付费下载
     *
     * @param model    用户信息
     * @param activity 上下文
     */
    public static boolean paid(UserInfoModel model, Context activity) {
        try {
            // The parse step receives a clone of the model, not the caller's instance. When a
            // purchase tip is needed, the paid page opens, UserDbManager.remove() is called and
            // the method returns true. Any failure, including a null model or a failed clone, is
            // reported through logExData under "paid" and gives false.
            UserInfoModel newModel = CommonTools.parseH5PaidDownloadSameSign((UserInfoModel) model.clone());
            if (CommonTools.needShowPurchaseTip(newModel.h5_paid_download, newModel.h5_paid_download_sameSign)) {
                Router.getInstance().build("/gsc_paid_library/PaidActivity").navigation();
                UserDbManager.getInstance().remove();
                return true;
            }
        } catch (Throwable t) {
            logExData("paid", t);
        }
        return false;
    }

    public static void trackData(String eventId) {
        // The short form sends an empty page name and page lambda, and logs a page view rather
        // than a click.
        trackData("", "", eventId, false, new HashMap<String, String>());
    }

    public static void trackData(String eventId, String pageName, String pageLambda, boolean click, Map<String, String> params) {
        try {
            // Note the argument order: the service receives pageLambda, then pageName, then
            // eventId. Every log call in this class passes the fixed value "3".
            ILogService logService = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
            if (click) {
                logService.trackDataClick(pageLambda, pageName, eventId, "3", params);
            } else {
                logService.trackDataPageView(pageLambda, pageName, eventId, "3", params);
            }
        } catch (Throwable tr) {
        }
    }

    public static void logData(String eventId, String pageName, String msg, UserInfoModel model, String code, String message) {
        try {
            Map<String, String> map = new HashMap<>();
            // Each UpDataModel value is cast to CharSequence, so a non-string value throws, and
            // the catch then drops the whole record. Keys added after the loop overwrite any base
            // field with the same name. A null model is logged with uid "".
            Map<String, Object> sdkMap = CommonTools.params2BodyMap(new UpDataModel());
            for (Map.Entry<String, Object> entry : sdkMap.entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            map.put("pageName", pageName);
            map.put("result", msg);
            map.put("uid", model != null ? model.uid : "");
            map.put("code", code);
            map.put("message", message);
            ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).logData(eventId, pageName, "3", map);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the same keys as the six-argument variant, plus loginType, expired, originExpired and
     * cache.
     */
    public static void logData(String eventId, String pageName, String msg, UserInfoModel model, String code, String message, String loginType, String expired, String originExpired, String cache) {
        try {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> sdkMap = CommonTools.params2BodyMap(new UpDataModel());
            for (Map.Entry<String, Object> entry : sdkMap.entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            map.put("pageName", pageName);
            map.put("result", msg);
            map.put("uid", model != null ? model.uid : "");
            map.put("code", code);
            map.put("message", message);
            map.put("loginType", loginType);
            map.put("expired", expired);
            map.put("originExpired", originExpired);
            map.put("cache", cache);
            ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).logData(eventId, pageName, "3", map);
        } catch (Exception e) {
        }
    }

    /**
     * The form must not be null. A null form throws when game_money is read, and catch (Throwable)
     * then drops the record with no report.
     */
    public static void logData(String eventId, String pageName, String msg, UserInfoModel model, String code, String message, String originCode, String originMsg, String payMethod, String paymentId, String str, String extension, OrderReqModel form) {
        try {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> sdkMap = CommonTools.params2BodyMap(new UpDataModel());
            for (Map.Entry<String, Object> entry : sdkMap.entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            map.put("pageName", pageName);
            map.put("result", msg);
            map.put("uid", model != null ? model.uid : "");
            map.put("code", code);
            map.put("message", message);
            map.put("originCode", originCode);
            map.put("originMsg", originMsg);
            map.put("payMethod", payMethod);
            map.put("game_money", String.valueOf(form.getGame_money()));
            map.put("money", String.valueOf(form.getMoney()));
            // When out_trade_no is empty, product_id is used instead. For example, "" and "p1"
            // gives "p1".
            map.put("out_trade_no", !TextUtils.isEmpty(form.getOut_trade_no()) ? form.getOut_trade_no() : form.getProduct_id());
            map.put("currency", form.getCurrency());
            map.put("product_name", form.getProduct_name());
            map.put("payment_id", paymentId);
            map.put("recharge_order_no", str);
            map.put("bs_trade_no", extension);
            ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).logData(eventId, pageName, "3", map);
        } catch (Throwable e) {
        }
    }

    /**
     * 记录异常信息
     *
     * @param pageName  页面名称
     * @param throwable 异常信息
     */
    public static void logExData(final String pageName, final Throwable throwable) {
        try {
            // The runnable captures the throwable and reads it later on the worker thread, so the
            // caller returns before the report is built. The outer catch covers a task the
            // executor refuses to accept.
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The report is the throwable's text, then its direct cause's text if
                        // there is one, then "class.method" for each frame under PACKAGE, each
                        // part ending with ';'. Deeper causes and the cause's own frames are not
                        // included. For example, a frame in
                        // com.calvalio.base.utils.UserInfoUtils.paid adds
                        // "base.utils.UserInfoUtils.paid;".
                        StackTraceElement[] traceElements = throwable.getStackTrace();
                        StringBuilder builder = new StringBuilder();
                        builder.append(throwable.toString()).append(';');
                        if (throwable.getCause() != null) {
                            builder.append(throwable.getCause().toString()).append(';');
                        }
                        for (StackTraceElement element : traceElements) {
                            String className = element.getClassName();
                            if (className.startsWith(PACKAGE)) {
                                String methodName = element.getMethodName();
                                builder.append(className.replace(PACKAGE, "")).append('.').append(methodName).append(';');
                            }
                        }
                        Map<String, String> map = new HashMap<>();
                        Map<String, Object> sdkMap = CommonTools.params2BodyMap(new UpDataModel());
                        for (Map.Entry<String, Object> entry : sdkMap.entrySet()) {
                            if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                                map.put(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                        map.put("pageName", pageName);
                        map.put("errorLog", builder.toString());
                        ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).logData("logError", "", "3", map);
                    } catch (Throwable tr) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void logData(String message) {
        try {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> sdkMap = CommonTools.params2BodyMap(new UpDataModel());
            for (Map.Entry<String, Object> entry : sdkMap.entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // Only the base fields and message are sent, under the fixed event id
            // "OrderVerifyManager".
            map.put("message", message);
            ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).logData("OrderVerifyManager", "", "3", map);
        } catch (Exception e) {
        }
    }

    public static void logData(String code, String message) {
        try {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> sdkMap = CommonTools.params2BodyMap(new UpDataModel());
            for (Map.Entry<String, Object> entry : sdkMap.entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // Only the base fields, code and message are sent, under the fixed event id
            // "net_error".
            map.put("code", code);
            map.put("message", message);
            ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).logData("net_error", "", "3", map);
        } catch (Exception e) {
        }
    }
}
