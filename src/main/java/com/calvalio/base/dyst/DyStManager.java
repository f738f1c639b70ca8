/*
 * Passes the SDK's lifecycle, account, role and payment events on to DyStServiceWrapper and serves
 * as its config and track provider. onApplicationCreated registers the singleton as both providers
 * before the wrapper starts. On account login, when the wrapper is valid and reporting is enabled,
 * it requests an open id from the openid endpoint with the access key; on success it stores
 * dyOpenId, reports a pending registration and then the login. onAccountRegister only raises a
 * flag that the next successful login consumes, and onPay needs the dyOpenId that an earlier login
 * obtained.
 */
package com.calvalio.base.dyst;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.idysttask.ConfigProvider;
import com.base.idysttask.DyStServiceWrapper;
import com.base.idysttask.callback.InitCallback;
import com.base.idysttask.callback.TrackProvider;
import com.base.router.facade.template.IProvider;
import com.base.router.utils.TextUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.FeatureFlagWrapper;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;

import org.json.JSONObject;

public class DyStManager extends Base2Model
        implements IProvider, ConfigProvider, TrackProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True while a registration is waiting to be reported; cleared once it is sent, on a failed
     * open id request, or when a login is not reported.
     */
    public static final AtomicBoolean isAccountRegister;

    /**
     * Created in the static block; the same object is given to the wrapper as providers and runs
     * the open id request.
     */
    public static final DyStManager instance;

    /**
     * 上报开关：null 表示尚未读取，1 表示开启，-1 表示未开启
     */
    public static AtomicInteger enableUpload = null;
    /**
     * Empty until a successful open id response; nothing here clears it again, and onPay returns
     * false while it is empty.
     */
    public static String dyOpenId;

    static {
        isAccountRegister = new AtomicBoolean(false);
        instance = new DyStManager();
    }

    public static void init(Activity context, InitCallback callback, HashMap<String, String> params) {
        if (PatchProxy.proxy(new Object[]{context, callback, params}, null, changeQuickRedirect, true, 12920, new Class[]{Activity.class, InitCallback.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        DyStServiceWrapper.instance.init(context, callback, params);
    }

    public static void onAccountLogin(String accountId, long time) {
        if (PatchProxy.proxy(new Object[]{accountId, new Long(time)}, null, changeQuickRedirect, true, 12925, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // If either check fails, the pending register flag is dropped below, so a registration
        // made before that login is never reported.
        if (DyStServiceWrapper.instance.isValidSDK() && instance.enable()) {
            final HashMap<String, Object> params = new HashMap<>();
            // The access key is read at login time and is the only parameter sent to the openid
            // endpoint.
            params.put("access_key", UpDataModel.getAccess_key());
            instance.execute(params, new ModelCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(Object response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12932, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleOpenIdResponse((String) response);
                }

                public void handleOpenIdResponse(String response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12930, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        JSONObject result = new JSONObject(response);
                        // A missing code reads as -1; any code other than 0 does nothing and
                        // leaves the register flag as it was.
                        int code = result.optInt("code", -1);
                        if (code == 0) {
                            // getJSONObject and getString throw when "data" or "game_open_id" is
                            // absent; the catch below turns that into onFailure, which clears the
                            // register flag.
                            DyStManager.dyOpenId = result.getJSONObject("data").getString("game_open_id");
                            if (!TextUtils.isEmpty(DyStManager.dyOpenId)) {
                                AtomicBoolean atomicBoolean = DyStManager.isAccountRegister;
                                // Registration is reported before login and the flag is cleared
                                // right after, so each registration is sent once, tied to the open
                                // id just received.
                                if (atomicBoolean.get()) {
                                    DyStServiceWrapper.instance.onAccountRegister(DyStManager.dyOpenId);
                                    atomicBoolean.set(false);
                                }
                                // time is the value captured from the enclosing onAccountLogin
                                // call.
                                DyStServiceWrapper.instance.onAccountLogin(DyStManager.dyOpenId, time);
                            }
                        }
                    } catch (Throwable thr) {
                        onFailure(thr.getMessage(), -1);
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                    if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 12931, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    DyStManager.isAccountRegister.set(false);
                }
            });
            return;
        }
        isAccountRegister.set(false);
    }

    public static void onAccountRegister(String time) {
        if (PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 12923, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AtomicBoolean atomicBoolean = isAccountRegister;
        // Only the flag is set here, and the time argument is not used; the report itself waits
        // for the next successful onAccountLogin.
        atomicBoolean.set(true);
        if (atomicBoolean.get()) {
        }
    }

    public static void onApplicationCreated(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 12919, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both providers are set before the wrapper's onApplicationCreated runs, so they are in
        // place for its startup.
        DyStServiceWrapper.instance.setConfigProvider(instance);
        DyStServiceWrapper.instance.setTrackProvider(instance);
        DyStServiceWrapper.instance.onApplicationCreated(application);
    }

    public static void onGameActive() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12922, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DyStServiceWrapper.instance.onGameActive();
    }

    public static boolean onPay(String roleId, String orderId, String productName, long count, String serverId, String channelId, String accountId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roleId, orderId, productName, new Long(count), serverId, channelId, accountId}, null, changeQuickRedirect, true, 12927, new Class[]{String.class, String.class, String.class, Long.TYPE, String.class, String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Short-circuit: with no open id the wrapper is not called and false is returned;
        // otherwise dyOpenId is the first value sent.
        return !TextUtils.isEmpty(dyOpenId) && DyStServiceWrapper.instance.onPay(dyOpenId, orderId, productName, count, serverId, channelId, accountId);
    }

    public static boolean onRoleLogin(String roleId, String appid, long payMoney) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roleId, appid, new Long(payMoney)}, null, changeQuickRedirect, true, 12926, new Class[]{String.class, String.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return DyStServiceWrapper.instance.onRoleLogin(roleId, appid, payMoney);
    }

    public static void onRoleRegister(String accountId, String roleId) {
        if (PatchProxy.proxy(new Object[]{accountId, roleId}, null, changeQuickRedirect, true, 12924, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DyStServiceWrapper.instance.onRoleRegister(accountId, roleId);
    }

    public static void setGameActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 12921, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        DyStServiceWrapper.instance.setGameActivity(activity);
    }

    /**
     * Decides once and caches the answer in enableUpload: the config switch "1" gives 1, anything
     * else -1, and -1 then falls back to the feature flag. For example, switch "0" with the flag
     * true stores 1. Later calls read the cached value, so changes to either source are not seen.
     */
    @Override
    public boolean enable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12916, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (enableUpload != null) {
            return enableUpload.get() == 1;
        }
        String dac_switch = GSCBaseConfig.getInstance().getAdDyReportSwitch();
        if (enableUpload == null) {
            enableUpload = new AtomicInteger("1".equals(dac_switch) ? 1 : -1);
        }
        if (enableUpload.get() == -1) {
            // The feature flag can only turn reporting on; when the config switch already gave 1
            // it is never read.
            enableUpload.set(FeatureFlagWrapper.getBoolean("gsc_enable_dy_st", false) ? 1 : -1);
        }
        return enableUpload.get() == 1;
    }

    @Override
    public boolean enablePay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12917, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Unlike enable, this is not cached and reads the flag on every call.
        return FeatureFlagWrapper.getBoolean("gsc_enable_dy_st_pay", false);
    }

    /**
     * Sends params to the openid path through the inherited execute overload and maps the HTTP
     * result onto callback: onFailure or onSuccess, always followed by onComplete.
     */
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 12928, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/external/game/openid", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 12934, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // e.getErrorCode() is forwarded as the failure code, next to the message built by
                // ErrorFactory.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, Object body) {
                if (PatchProxy.proxy(new Object[]{request, body}, this, changeQuickRedirect, false, 12936, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess(request, (String) body);
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{hosts, switchState}, this, changeQuickRedirect, false, 12935, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The reorder receives a LinkedList copy, so the hosts list passed in is not the
                // object handed to GSCBaseConfig.
                LinkedList<String> res = new LinkedList<>(hosts);
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), res);
            }

            public void onSuccess(Request request, String body) {
                if (PatchProxy.proxy(new Object[]{request, body}, this, changeQuickRedirect, false, 12933, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A body that is not a JSON object is treated as a failure even though the HTTP
                // call succeeded.
                if (!CommonTools.checkIsJSONObject(body)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // -10001 is the code used here for a non-JSON body, given both in the built
                    // message and as the code argument.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(body);
                }
                callback.onComplete();
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12929, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The same login host list that the openid request switches and reorders.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void track(String event, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{event, params}, this, changeQuickRedirect, false, 12918, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null map is replaced by a new one. Otherwise the caller's map is changed: an existing
        // "result" entry moves to "internal_result", so that "result" can hold the event name
        // before the map is tracked as "dyst.sdk.api".
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.containsKey("result")) {
            params.put("internal_result", params.remove("result"));
        }
        params.put("result", event);
        EventTracker.track("dyst.sdk.api", params);
    }
}
