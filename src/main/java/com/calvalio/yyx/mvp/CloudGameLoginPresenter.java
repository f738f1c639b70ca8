/*
 * Runs the cloud-game login: loginWithCloudGame stores the cloud-game platform on UpDataModel and
 * starts CloudGameSdk with a callback. When the SDK returns a login with code 0 and a non-empty
 * access key, the key is posted to the main thread and exchanged through loginWithAccessKey. That
 * method sends the request through YyxModel and turns the JSON reply into onLoginSuccess or
 * onLoginResult on LoginView. The shared loggingIn flag makes sure only the first accepted SDK
 * result starts an exchange. attachView must run first, because login reads the view and yyxModel
 * needs the service and page names. Every method first calls PatchProxy.proxy, and when that
 * reports isSupported the method returns without running its own body.
 */
package com.calvalio.yyx.mvp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.biligamesdk.cloudgame.message.CloudGameMessage;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ILogService;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.yyx.base.CloudGameCallback;
import com.calvalio.yyx.base.CloudGameSdk;
import com.calvalio.yyx.model.YyxModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CloudGameLoginPresenter extends BasePresenter {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy reports the call as
     * supported, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper; the SDK callback may arrive on another thread, so the access-key
     * exchange, which touches the view, is posted here.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // Set once a login result has been accepted, so later results are ignored.
    public boolean loggingIn = false;
    /**
     * Runs the access-key exchange request; initView copies the service and page names into it
     * before any login.
     */
    public YyxModel yyxModel = new YyxModel();

    @Override
    public void attachView(BaseView view) {
        // When the proxy handles the call, the view is never stored and later login calls find no
        // attached view.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18198, new Class[]{BaseView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast means a view that is not a LoginView fails here with a ClassCastException.
        initView((LoginView) view);
    }

    /**
     * Attaches through the base class first, so the serviceName and pageName values copied into
     * yyxModel next are the ones the base presenter holds after attaching.
     */
    public void initView(LoginView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18193, new Class[]{LoginView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachView(view);
        yyxModel.setServiceName(serviceName);
        yyxModel.setPageName(pageName);
    }

    /**
     * Needs an attached LoginView, because the context comes from getView(). Any Throwable during
     * setup is caught below and reaches an attached view as code "-11".
     */
    public void loginWithCloudGame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The platform value from the view's context is stored as a string before the SDK
            // starts, so it is already set when the SDK reports back.
            UpDataModel.setCloudgame_platform(String.valueOf(CloudGameMessage.getCloudGamePlatform(((LoginView) getView()).getContext())));
            CloudGameSdk.getInstance().initSdk(((LoginView) getView()).getContext(), new CloudGameCallback() {
                @Override // com.calvalio.yyx.base.CloudGameCallback
                public void onLoginResult(int code, String accessKey, String packageName, String serviceGuid, boolean isKeepLoginState) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), accessKey, packageName, serviceGuid, new Byte(isKeepLoginState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18200, new Class[]{Integer.TYPE, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // After one result has been accepted, every later SDK result is dropped,
                    // failures included, so a late failure cannot override the exchange already
                    // under way.
                    if (CloudGameLoginPresenter.this.loggingIn) {
                        return;
                    }
                    // Both conditions are needed: code 0 with an empty access key takes the
                    // failure path below, just like a non-zero code.
                    if (code == 0 && !TextUtils.isEmpty(accessKey)) {
                        // The flag is set on the callback thread before posting, so a second
                        // result that arrives before the runnable runs is already ignored.
                        CloudGameLoginPresenter.this.loggingIn = true;
                        CloudGameLoginPresenter.this.mainHandler.post(new Runnable() { // from class: com.calvalio.yyx.mvp.CloudGameLoginPresenter.1.1
                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18202, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // Key type "0" makes buildLoginParams choose acct_exchange_type
                                // "10".
                                CloudGameLoginPresenter.this.loginWithAccessKey(accessKey, "0");
                            }
                        });
                        return;
                    }
                    // Any rejected SDK result reaches the view as code "-11" with a fixed message,
                    // and only while a view is still attached.
                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.custom_message = "前方拥堵请稍候";
                    userInfoModel.code = String.valueOf(-11);
                    if (CloudGameLoginPresenter.this.isViewAttached()) {
                        ((LoginView) CloudGameLoginPresenter.this.getView()).onLoginResult(userInfoModel);
                    }
                }

                @Override // com.calvalio.yyx.base.CloudGameCallback
                public void onReport(String gscChannelId, Map<String, String> params) {
                    if (PatchProxy.proxy(new Object[]{gscChannelId, params}, this, changeQuickRedirect, false, 18201, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Adds the channel id to the caller's map under "msg", then passes the map to
                    // the log service found by Router at that path.
                    params.put("msg", gscChannelId);
                    ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).logData("cloud_game_report", "cloudgame", "3", params);
                }

                @Override // com.calvalio.yyx.base.CloudGameCallback
                public void onError(int code, String message) {
                }
            });
        } catch (Throwable unused) {
            UserInfoModel userInfoModel = new UserInfoModel();
            userInfoModel.custom_message = "前方拥堵请稍候";
            userInfoModel.code = String.valueOf(-11);
            if (isViewAttached()) {
                ((LoginView) getView()).onLoginResult(userInfoModel);
            }
        }
    }

    public void loginWithAccessKey(String token, String keyType) {
        // The proxy check and the attach check share one condition; with no view attached, no
        // dialog is shown and no request is sent.
        if (PatchProxy.proxy(new Object[]{token, keyType}, this, changeQuickRedirect, false, 18195, new Class[]{String.class, String.class}, Void.TYPE).isSupported || isNotViewAttached()) {
            return;
        }
        ((LoginView) getView()).showDialog();
        // The dialog shown just above is hidden in onComplete.
        this.yyxModel.execute(buildLoginParams(token, keyType), new ModelCallback<String>() { // from class: com.calvalio.yyx.mvp.CloudGameLoginPresenter.2
            @Override // com.calvalio.base.mvp.ModelCallback
            public void onSuccess(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18206, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // All parsing and view updates are handled in handleResponse.
                handleResponse(str);
            }

            public void handleResponse(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18203, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Any Throwable from here on, including a parse failure, lands in the catch
                    // below and reaches the view as code "-11".
                    UserInfoModel userInfoModel = new Gson().fromJson(str, UserInfoModel.class);
                    if (TextUtils.equals("0", userInfoModel.code)) {
                        // When UserInfoUtils.paid returns true, handling stops here with neither a
                        // success nor a failure callback, and only onComplete hides the dialog.
                        if (UserInfoUtils.paid(userInfoModel, ((LoginView) CloudGameLoginPresenter.this.getView()).getContext())) {
                            return;
                        }
                        // The account is stored only when both uid and access_key are present;
                        // login_type "4" is set first, so the stored record is built from the
                        // updated model.
                        if (CloudGameLoginPresenter.this.isCanSave(userInfoModel)) {
                            userInfoModel.login_type = "4";
                            UserDbManager.getInstance().saveUser(userInfoModel.uid, "4", (UserInfoModel) userInfoModel.clone());
                        }
                        if (CloudGameLoginPresenter.this.isViewAttached()) {
                            ((LoginView) CloudGameLoginPresenter.this.getView()).onLoginSuccess(userInfoModel);
                        }
                    } else {
                        // For a non-zero code, the message shown is built by ErrorFactory from
                        // server_message, message and code.
                        CloudGameLoginPresenter.this.loggingIn = false;
                        userInfoModel.custom_message = ErrorFactory.create(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                        if (CloudGameLoginPresenter.this.isViewAttached()) {
                            ((LoginView) CloudGameLoginPresenter.this.getView()).onLoginResult(userInfoModel);
                        }
                    }
                } catch (Throwable th) {
                    // The Throwable is logged under "bl_oauth_login" before the generic failure is
                    // shown.
                    UserInfoUtils.logExData("bl_oauth_login", th);
                    CloudGameLoginPresenter.this.loggingIn = false;
                    UserInfoModel userInfoModel2 = new UserInfoModel();
                    userInfoModel2.custom_message = "前方拥堵请稍候";
                    userInfoModel2.code = String.valueOf(-11);
                    if (CloudGameLoginPresenter.this.isViewAttached()) {
                        ((LoginView) CloudGameLoginPresenter.this.getView()).onLoginResult(userInfoModel2);
                    }
                }
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onFailure(String msg, int errorCode) {
                if (PatchProxy.proxy(new Object[]{msg, new Integer(errorCode)}, this, changeQuickRedirect, false, 18204, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // For transport failures, the model's message and error code go to the view
                // unchanged.
                CloudGameLoginPresenter.this.loggingIn = false;
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.custom_message = msg;
                userInfoModel.code = String.valueOf(errorCode);
                if (CloudGameLoginPresenter.this.isViewAttached()) {
                    ((LoginView) CloudGameLoginPresenter.this.getView()).onLoginResult(userInfoModel);
                }
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18205, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Hides the dialog shown by loginWithAccessKey, but only while a view is still
                // attached.
                if (CloudGameLoginPresenter.this.isViewAttached()) {
                    ((LoginView) CloudGameLoginPresenter.this.getView()).hideDialog();
                }
            }
        });
    }

    /**
     * Example: keyType "2" gives acct_exchange_type "11"; "0", as the cloud login sends, gives
     * "10"; so does any other value or null, since TextUtils.equals then returns false. version is
     * always "3".
     */
    public final Map<String, Object> buildLoginParams(String token, String keyType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token, keyType}, this, changeQuickRedirect, false, 18197, new Class[]{String.class, String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", token);
        params.put("key_type", keyType);
        params.put("version", "3");
        if (TextUtils.equals(keyType, "2")) {
            params.put("acct_exchange_type", "11");
        } else {
            params.put("acct_exchange_type", "10");
        }
        return params;
    }

    /**
     * Returns false for a null model, or when uid or access_key is null or empty.
     */
    public final boolean isCanSave(UserInfoModel userInfoModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 18196, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) ? false : true;
    }
}
