/*
 * Runs WeChat or Douyin third-party login and reports the result to an InLoginCallback. A login
 * method first resolves the app id. Ad-channel games read it from package meta-data, and other
 * games read it from GSCBaseConfig. It then checks that the id is non-empty and that the SDK
 * classes load, and starts an assist activity that returns an authorization code through
 * ILoginListener. getThirdLoginToken sends that code to ThirdpartyLoginModel, parses the JSON
 * reply into a UserInfoModel, stores usable users and calls the callback. The app-id fields and
 * isADGame are set by the login call and read later by getThirdLoginToken. The mContext set by
 * init is passed to the paid check.
 */
package com.calvalio.thirdparty_login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.interfaces.InLoginCallback;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ILoginThirdpartyService;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.thirdparty_login.mvp.ThirdpartyLoginModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/thirdparty_login_library/ThirdpartyLoginServiceImpl")
public class ThirdpartyLoginServiceImpl implements ILoginThirdpartyService {
    /**
     * Every method reads this first. When it is non-null and PatchProxy reports isSupported, the
     * proxy's result replaces the method body, and static methods pass null as the target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context mContext;
    /**
     * Both ids stay empty until a login call resolves them. If neither the ad-channel branch nor
     * the config branch applies, the value from the previous call is kept, so a first call without
     * config fails validation.
     */
    public String wxAppId = "";
    public String dyAppId = "";
    /**
     * Holds whichever channel the most recent login call detected. getThirdLoginToken reads it
     * after the asynchronous authorization step to decide whether to add package_name and
     * third_app_id.
     */
    public boolean isADGame = false;
    /**
     * Sent as the "platform" request value and compared to choose event names and login_type. Any
     * value other than PLATFORM_DOUYIN is treated as WeChat.
     */
    public static final String PLATFORM_WECHAT = "wechat_sdk";
    public static final String PLATFORM_DOUYIN = "douyin_sdk";

    @Override
    public void init(Context context) {
        this.mContext = context;
    }


    /**
     * Class names probed with checkOpenSDKLib to confirm the SDK libraries are packaged.
     */
    public static final String OPEN_SDK_PATH = "com.tencent.mm.opensdk.openapi.WXAPIFactory";
    public static final String OAUTH_SDK_PATH = "com.bytedance.sdk.open.douyin.DouYinOpenApiFactory";
    public static final String AWEME_SDK_PATH = "com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig";

    /**
     * Returns true only when Class.forName succeeds. The one-argument form also initializes the
     * class, and catching Throwable turns a missing class, a linkage error or a failing static
     * initializer into false.
     */
    public static boolean checkOpenSDKLib(String className) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, null, patchRedirect, true, 17628, new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }


    @Override
    public void loginByWechat(Activity activity, InLoginCallback loginCallback) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, loginCallback}, this, patchRedirect, false, 17626, new Class[]{Activity.class, InLoginCallback.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        //如果是广告联盟的渠道，则使用包体中的配置appid
        if (CommonTools.isADChannelGame()) {
            wxAppId = CommonTools.getMetaDataValue("wx_client_id");
            isADGame = true;
        } else if (GSCBaseConfig.getInstance().getWechatLogin() != null) {
            //1.初始化加载配置的微信appid
            wxAppId = GSCBaseConfig.getInstance().getWechatLogin().app_id;
            isADGame = false;
        }

        //2.验证wxLib和配置微信合法性
        boolean isWechatConfigInvalid = TextUtils.isEmpty(wxAppId) || !checkOpenSDKLib(OPEN_SDK_PATH);
        if (isWechatConfigInvalid) {
            UserInfoModel userInfoModel = new UserInfoModel();
            userInfoModel.custom_message = "内部错误，请检查参数后重试";
            userInfoModel.code = String.valueOf(2001);
            // The caller is told of the failure synchronously, before any SDK call or activity
            // launch.
            loginCallback.onFailed(userInfoModel);
            //在微信SDK初始化前返回失败
            trackResultOnFailed(PLATFORM_WECHAT, userInfoModel.code, userInfoModel.custom_message);
        } else {
            // Publishes the resolved id in a static field so code outside this class can read the
            // WeChat app id.
            UpDataModel.wxappid = wxAppId;
            Map<String, String> params = new HashMap<>();
            params.put("app_id", wxAppId);
            track("wechat_login", "opensdk_init", EventType.API, params);
            // start keeps the listener in a static field. On success the listener receives the
            // authorization code as customMessage.
            WxLoginAssistActivity.start(activity, wxAppId, new ILoginListener() {
                @Override
                public void onLoginSuccess(String customMessage) {
                    ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                    if (patchRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{customMessage}, this, patchRedirect, false, 17635, new Class[]{String.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    Map<String, String> params = new HashMap<>();
                    // The value tracked as "openId" is the same string sent to the server as
                    // authorization_code.
                    params.put("openId", customMessage);
                    track("wechat_login", "get_openid", EventType.API, params);
                    // This starts the asynchronous server exchange. The outcome reaches
                    // loginCallback from inside getThirdLoginToken.
                    getThirdLoginToken(customMessage, PLATFORM_WECHAT, loginCallback);
                }

                @Override
                public void onFailure(String platform, String customMessage) {
                    ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                    if (patchRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{platform, customMessage}, this, patchRedirect, false, 17636, new Class[]{String.class, String.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    UserInfoModel userInfoModel = new UserInfoModel();
                    // Authorization failures and user cancellations share code 2001. Only the
                    // message from the assist activity tells them apart.
                    userInfoModel.code = String.valueOf(2001);
                    userInfoModel.custom_message = customMessage;
                    loginCallback.onFailed(userInfoModel);
                    //在唤起登录返回失败
                    trackResultOnFailed(PLATFORM_WECHAT, userInfoModel.code, userInfoModel.custom_message);
                }
            });
        }


    }

    @Override
    public void loginByDouYin(Activity activity, InLoginCallback loginCallback) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, loginCallback}, this, patchRedirect, false, 17627, new Class[]{Activity.class, InLoginCallback.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        //如果是广告联盟的渠道，则使用包体中的配置appid
        if (CommonTools.isADChannelGame()) {
            // Ad-channel games read the Douyin id from the "dy_client_id" meta-data.
            dyAppId = CommonTools.getMetaDataValue("dy_client_id");
            isADGame = true;
        } else if (GSCBaseConfig.getInstance().getDouyinLogin() != null) {
            //1.初始化加载配置的抖音appid
            dyAppId = GSCBaseConfig.getInstance().getDouyinLogin().app_id;
            isADGame = false;
        }

        //2.验证douyinLib和配置抖音合法性
        boolean isDouYinConfigInvalid = TextUtils.isEmpty(dyAppId)
                || !checkOpenSDKLib(OAUTH_SDK_PATH)
                || !checkOpenSDKLib(AWEME_SDK_PATH);
        if (isDouYinConfigInvalid) {
            UserInfoModel userInfoModel = new UserInfoModel();
            userInfoModel.custom_message = "内部错误，请检查参数后重试";
            userInfoModel.code = String.valueOf(2001);
            loginCallback.onFailed(userInfoModel);
            trackResultOnFailed(PLATFORM_DOUYIN, userInfoModel.code, userInfoModel.custom_message);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("app_id", dyAppId);
            track("douyin_login", "opensdk_init", EventType.API, params);
            DyLoginAssistActivity.start(activity, dyAppId, new ILoginListener() {
                @Override
                public void onLoginSuccess(String customMessage) {
                    ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                    if (patchRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{customMessage}, this, patchRedirect, false, 17637, new Class[]{String.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("openId", customMessage);
                    track("douyin_login", "get_openid", EventType.API, params);
                    // Passing PLATFORM_DOUYIN makes the server exchange set login_type "11" and
                    // track under "douyin_login".
                    getThirdLoginToken(customMessage, PLATFORM_DOUYIN, loginCallback);
                }

                @Override
                public void onFailure(String platform, String customMessage) {
                    ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                    if (patchRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{platform, customMessage}, this, patchRedirect, false, 17638, new Class[]{String.class, String.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.code = String.valueOf(2001);
                    userInfoModel.custom_message = customMessage;
                    loginCallback.onFailed(userInfoModel);
                    trackResultOnFailed(PLATFORM_DOUYIN, userInfoModel.code, userInfoModel.custom_message);
                }
            });
        }
    }

    /**
     * True only for a non-null model with both uid and access_key non-empty. It decides whether
     * the user is written to the local database.
     */
    private boolean isCanSave(UserInfoModel userInfoModel) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userInfoModel}, this, patchRedirect, false, 17630, new Class[]{UserInfoModel.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return userInfoModel != null && !TextUtils.isEmpty(userInfoModel.uid) && !TextUtils.isEmpty(userInfoModel.access_key);
    }

    public void getThirdLoginToken(String customMessage, String platform, final InLoginCallback callback) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{customMessage, platform, callback}, this, patchRedirect, false, 17629, new Class[]{String.class, String.class, InLoginCallback.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Example: a non-ad WeChat login sends {authorization_code, platform: "wechat_sdk",
        // version: "3"}. An ad-channel game also adds package_name and third_app_id, and
        // third_app_id is taken from wxAppId for either platform.
        Map<String, Object> params = new HashMap<>();
        params.put("authorization_code", customMessage);
        if (isADGame) {
            params.put("package_name", CommonUtils.getApplication().getPackageName());
            params.put("third_app_id", wxAppId);
        }
        params.put("platform", platform);
        params.put("version", "3");
        // A fresh model serves each request. The anonymous callback captures platform and
        // callback, so no shared field is read for them.
        new ThirdpartyLoginModel().execute(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                if (patchRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 17639, new Class[]{String.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                try {
                    Gson gson = new Gson();
                    // A null or empty response makes fromJson return null, and malformed JSON
                    // throws. Either way the code ends in the catch below with code -11.
                    UserInfoModel userInfoModel = gson.fromJson(response, UserInfoModel.class);
                    final String eventName = platform.equals(PLATFORM_DOUYIN) ? "douyin_login" : "wechat_login";
                    // The login type is set before saving so the stored record carries it: "11"
                    // for Douyin, "10" for anything else.
                    userInfoModel.login_type = platform.equals(PLATFORM_DOUYIN) ? "11" : "10";
                    // Only the server code "0" counts as success. TextUtils.equals treats a
                    // missing code as unequal, so the failure branch runs.
                    if (TextUtils.equals("0", userInfoModel.code)) {
                        // The "finish" event records is_new as "1" only when the server sent the
                        // exact string "true".
                        track(eventName, "finish", EventType.API, new TrackParamsBuilder()
                                .put("is_new", "true".equals(userInfoModel.is_new) ? "1" : "0")
                                .put("result", "1")
                                .build()
                        );
                        // This static flag is set on every server success, including the paid case
                        // that stops just below.
                        CommonParamUtils.addBDInfo = true;
                        //paid 为 true 时不再继续后续登录流程
                        if (UserInfoUtils.paid(userInfoModel, mContext)) {
                            // On this path neither onSuccess nor onFailed is called, and no
                            // "result" event is tracked. The model may still call onComplete.
                            return;
                        }
                        if (isCanSave(userInfoModel)) {
                            // The database entry is keyed by uid and login_type and holds the
                            // clone, not the instance passed to the callback.
                            UserDbManager.getInstance().saveUser(userInfoModel.uid, userInfoModel.login_type, (UserInfoModel) userInfoModel.clone());
                        }
                        // Runs whether or not the user was saved, so callers may receive a model
                        // without uid or access_key.
                        callback.onSuccess(userInfoModel);
                        Map<String, String> params = new HashMap<>();
                        params.put("code", userInfoModel.code);
                        params.put("isnew", userInfoModel.is_new_bind);
                        params.put("result", "1");
                        track(eventName, "result", EventType.API, params);
                    } else {
                        // Builds the user-facing message from the server's message fields and code
                        // before onFailed sees it.
                        userInfoModel.custom_message =
                                ErrorFactory.create(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                        callback.onFailed(userInfoModel);
                        trackResultOnFailed(platform, userInfoModel.code, userInfoModel.custom_message);
                    }
                } catch (Throwable e) {
                    UserInfoUtils.logExData("apple_login", e);
                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.custom_message = "前方拥堵请稍候";
                    // -11 marks a local parsing or processing failure, as opposed to a server code
                    // or a network error code.
                    userInfoModel.code = String.valueOf(-11);
                    callback.onFailed(userInfoModel);
                    trackResultOnFailed(platform, userInfoModel.code, userInfoModel.custom_message);
                }
            }

            @Override
            public void onFailure(String customMessage, int errorCode) {
                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                if (patchRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{customMessage, new Integer(errorCode)}, this, patchRedirect, false, 17640, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.custom_message = customMessage;
                // The model's integer error code is turned into a string so it matches the code
                // field of server replies.
                userInfoModel.code = String.valueOf(errorCode);
                callback.onFailed(userInfoModel);
                trackResultOnFailed(platform, userInfoModel.code, userInfoModel.custom_message);
            }

            @Override
            public void onComplete() {
                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                if (patchRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17641, new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // Forwarded unchanged so the caller can end loading state whatever the outcome.
                callback.onComplete();
            }
        }
        );
    }

    /**
     * Static so the assist activities can log through it. params may be null, and those activities
     * pass null.
     */
    public static void track(String page, String button_name, EventType eventType, Map<String, String> params) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{page, button_name, eventType, params}, null, patchRedirect, true, 17632, new Class[]{String.class, String.class, EventType.class, Map.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        EventTracker.track(page, button_name, eventType, params);
    }

    /**
     * Each failure emits two events under the platform's page name. "result" carries the code, the
     * message and result "0", and "finish" carries the message and result "0".
     */
    private void trackResultOnFailed(String platform, String errorCode, String message) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{platform, errorCode, message}, this, patchRedirect, false, 17631, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        String pageName = platform.equals(PLATFORM_DOUYIN) ? "douyin_login" : "wechat_login";
        Map<String, String> params = new HashMap<>();
        //code 登录错误码
        params.put("code", errorCode);
        params.put("message", message);
        //登录结果  0：失败  1：成功
        params.put("result", "0");
        track(pageName, "result", EventType.API, params);
        track(pageName, "finish", EventType.API, new TrackParamsBuilder()
                .put("message", message)
                .put("result", "0")
                .build());
    }


}
