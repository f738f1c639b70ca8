/*
 * Drives Apple sign-in in two steps, each sending a parameter map through its own model and
 * reporting to an AppleLoginView through an anonymous ModelCallback. fetchAppleConfig loads the
 * sign-in configuration, and loginWithAppleToken exchanges an id token for a user account.
 * bindView must run first, because both request methods return at once when no view is attached.
 * Each request shows the view's dialog before sending and hides it in onComplete. Config failures
 * fall back to the last successful config response cached in LocalCache before the view is told
 * of a failure.
 */
package com.calvalio.apple.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.apple.model.AppleConfigResModel;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method first calls PatchProxy with its own id; when the returned result reports
 * isSupported, the method returns that result, or nothing, and skips its own body.
 */
public class AppleLoginPresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One model per request kind lives as long as the presenter and is reused by every call, so
     * the names set in bindView stay on it.
     */
    public AppleConfigModel configModel = new AppleConfigModel();
    public AppleLoginModel loginModel = new AppleLoginModel();

    @Override
    public void attachView(BaseView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12611, new Class[]{BaseView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast means attaching any BaseView that is not an AppleLoginView throws
        // ClassCastException before anything is bound.
        bindView((AppleLoginView) view);
    }

    public void bindView(AppleLoginView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12604, new Class[]{AppleLoginView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachView(view);
        // Both models are tagged with this presenter's serviceName and pageName, read once here
        // after the base attach.
        configModel.setServiceName(serviceName);
        configModel.setPageName(pageName);

        loginModel.setPageName(pageName);
        loginModel.setServiceName(serviceName);
    }

    public final Map<String, Object> buildConfigParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12608, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // A new map is built on every call, so the caller owns it; the config request carries only
        // version "3".
        Map<String, Object> params = new HashMap<>();
        params.put("version", "3");
        return params;
    }

    public final Map<String, Object> buildLoginParams(String idToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{idToken}, this, changeQuickRedirect, false, 12609, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Example: idToken "abc" gives {version=3, apple_type=2, id_token=abc}, plus whatever
        // CommonParamUtils.paramAddBDInfo adds when the stored "activate" flag is true.
        Map<String, Object> params = new HashMap<>();
        params.put("version", "3");
        params.put("apple_type", "2");
        params.put("id_token", idToken);
        if (LocalCache.getInstance().isFlagSet("activate")) {
            CommonParamUtils.paramAddBDInfo(params);
        }
        return params;
    }

    public void loginWithAppleToken(final String idToken) {
        // With no view attached nothing happens: no dialog is shown and no request is sent.
        if (PatchProxy.proxy(new Object[]{idToken}, this, changeQuickRedirect, false, 12606, new Class[]{String.class}, Void.TYPE).isSupported || isNotViewAttached()) {
            return;
        }
        ((AppleLoginView) getView()).showDialog();
        Map<String, Object> params = buildLoginParams(idToken);
        loginModel.execute(params, new ModelCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Code "0" means success and any other code a server-reported failure; any exception
            // inside the try, from parsing or from a view callback, ends as a failure with code
            // "-11".
            public void handleResponse(String response) {//判断服务器返回的数据
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12618, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    UserInfoModel userInfoModel = new Gson().fromJson(response, UserInfoModel.class);
                    // login_type is set before the code check, so models on both the success and
                    // the failure path carry type "3".
                    userInfoModel.login_type = "3";
                    if (TextUtils.equals("0", userInfoModel.code)) {
                        CommonParamUtils.addBDInfo = true;
                        // When UserInfoUtils.paid returns true the handler stops here: no login
                        // record is saved and the view gets neither onLoginSuccess nor
                        // onLoginFailed.
                        if (UserInfoUtils.paid(userInfoModel, ((AppleLoginView) getView()).getContext())) {
                            return;
                        }
                        // Saves a clone of userInfoModel under the uid with type "3", only when
                        // isCanSave passes.
                        if (isCanSave(userInfoModel)) {   //保存为最近登录方式
                            UserDbManager.getInstance().saveUser(userInfoModel.uid, "3", (UserInfoModel) userInfoModel.clone());
                        }
                        // The view may detach while the request is in flight, so every callback
                        // checks before touching it.
                        if (isViewAttached()) {
                            ((AppleLoginView) getView()).onLoginSuccess(userInfoModel);//继续登录的逻辑
                        }
                    } else {
                        // The view reads custom_message, which ErrorFactory builds from
                        // server_message, message and code.
                        userInfoModel.custom_message = ErrorFactory.create(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                        if (isViewAttached()) {
                            ((AppleLoginView) getView()).onLoginFailed(userInfoModel);
                        }
                    }

                } catch (Throwable ex) {
                    UserInfoUtils.logExData("apple_login", ex);
                    // A new model is built because the parsed one does not exist when fromJson
                    // itself threw.
                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.custom_message = "前方拥堵请稍候";
                    userInfoModel.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        ((AppleLoginView) getView()).onLoginFailed(userInfoModel);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12621, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The cast happens outside handleResponse's try, so a non-String response throws
                // here instead of reaching the "-11" path.
                handleResponse((String) response);
            }

            @Override
            public void onFailure(final String message, final int code) {
                if (PatchProxy.proxy(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, false, 12619, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Transport failures skip parsing; the message and numeric code go straight into a
                // model, so code 404 becomes "404".
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.custom_message = message;
                userInfoModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    ((AppleLoginView) getView()).onLoginFailed(userInfoModel);//页面登录失败
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12620, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Hides the dialog that loginWithAppleToken showed, with the same attach check as
                // the other callbacks.
                if (isViewAttached()) {
                    ((AppleLoginView) getView()).hideDialog();
                }
            }
        });
    }

    public final boolean isCanSave(UserInfoModel userInfoModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 12607, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Example: uid "42" with access_key "" returns false, so no record is kept; a null model
        // also returns false.
        return userInfoModel != null && !TextUtils.isEmpty(userInfoModel.uid) && !TextUtils.isEmpty(userInfoModel.access_key);
    }

    public void fetchAppleConfig() {
        // Same guard as loginWithAppleToken: with no view attached, no dialog is shown and no
        // request is sent.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12605, new Class[0], Void.TYPE).isSupported || isNotViewAttached()) {
            return;
        }
        ((AppleLoginView) getView()).showDialog();
        Map<String, Object> params = buildConfigParams();
        configModel.execute(params, new ModelCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResponse(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12614, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    AppleConfigResModel result = new Gson().fromJson(response, AppleConfigResModel.class);
                    if (TextUtils.equals("0", result.code)) {
                        // Only a response with code "0" is cached, and the raw string is stored,
                        // not the parsed model; loadCachedConfig parses that string again later.
                        LocalCache.getInstance().putString("apple_config", response);//缓存配置
                        if (isViewAttached()) {
                            ((AppleLoginView) getView()).onConfigLoaded(result);
                        }
                    } else if (!loadCachedConfig()) {
                        result.custom_message = ErrorFactory.create(result.server_message, result.message, result.code);
                        if (isViewAttached()) {
                            ((AppleLoginView) getView()).onConfigFailed(result);
                        }
                    }
                } catch (Throwable ex) {
                    UserInfoUtils.logExData("apple_login", ex);
                    // Same fallback after an exception: the cache is tried first, and the "-11"
                    // failure is reported only when no usable cache exists.
                    if (!loadCachedConfig()) {
                        AppleConfigResModel result = new AppleConfigResModel();
                        result.custom_message = "前方拥堵请稍候";
                        result.code = String.valueOf(-11);
                        if (isViewAttached()) {
                            ((AppleLoginView) getView()).onConfigFailed(result);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12617, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((String) response);
            }

            @Override
            public void onFailure(final String message, final int code) {
                // loadCachedConfig sits in the early-return condition, so it runs only when the
                // patch check is not supported; when it finds a usable cache, the failure is never
                // reported.
                if (PatchProxy.proxy(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, false, 12615, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported ||
                        loadCachedConfig()) {
                    return;
                }
                AppleConfigResModel result = new AppleConfigResModel();
                result.custom_message = message;
                result.code = String.valueOf(code);
                if (isViewAttached()) {
                    ((AppleLoginView) getView()).onConfigFailed(result);
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12616, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isViewAttached()) {
                    ((AppleLoginView) getView()).hideDialog();
                }
            }
        });
    }

    // 使用本地缓存的配置，成功时返回 true
    public final boolean loadCachedConfig() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12610, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        try {
            // Returns false for an empty cache, for a cached body whose code is not "0", and for
            // any exception.
            String cache = LocalCache.getInstance().getString("apple_config");
            if (TextUtils.isEmpty(cache)) {
                return false;
            }
            AppleConfigResModel result = new Gson().fromJson(cache, AppleConfigResModel.class);
            if (TextUtils.equals("0", result.code)) {
                ((AppleLoginView) getView()).onConfigLoaded(result);
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }
}
