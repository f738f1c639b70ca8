/*
 * Runs an OAuth key login: login builds the request map, shows the dialog on the attached
 * LoginView and hands the map to the shared OAuthLoginModel, whose callback parses the JSON reply
 * into a UserInfoModel. A reply code of "0" is success: it is tracked, may end early through
 * UserInfoUtils.paid, saves the user when uid and access_key are present, and reaches
 * onSessionCompleted. Any other code, a transport failure or an exception while handling the reply
 * reaches onSessionChanged with a message and code. The view must be attached first, because
 * attachLoginView copies serviceName and pageName into the model before any request.
 */
package com.calvalio.oauth_login.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OAuthLoginPresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One model instance serves every login call of this presenter; its service and page names are
     * set in attachLoginView.
     */
    public OAuthLoginModel loginModel = new OAuthLoginModel();

    /**
     * Puts the access key and key type as given, with a fixed version "3". For example key type
     * "2" yields acct_exchange_type "11", while any other value, null included, yields "10".
     */
    public final Map<String, Object> buildParams(String accessKey, String keyType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessKey, keyType}, this, changeQuickRedirect, false, 15737, new Class[]{String.class, String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("access_key", accessKey);
        hashMap.put("key_type", keyType);
        hashMap.put("version", "3");
        if (TextUtils.equals(keyType, "2")) {
            hashMap.put("acct_exchange_type", "11");
        } else {
            hashMap.put("acct_exchange_type", "10");
        }
        // BD info is added only while the "activate" flag in LocalCache is true; otherwise the
        // map holds just the four keys above.
        if (LocalCache.getInstance().isFlagSet("activate")) {
            CommonParamUtils.paramAddBDInfo(hashMap);
        }
        return hashMap;
    }

    /**
     * Static bridge so the anonymous callback can reach isCanSave; it adds no checks of its own.
     */
    public static boolean canSaveUser(OAuthLoginPresenter oAuthLoginPresenter, UserInfoModel userInfoModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oAuthLoginPresenter, userInfoModel}, null, changeQuickRedirect, true, 15739, new Class[]{OAuthLoginPresenter.class, UserInfoModel.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : oAuthLoginPresenter.isCanSave(userInfoModel);
    }

    public final boolean isCanSave(UserInfoModel userInfoModel) {
        boolean z = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 15736, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A user is savable only with a non-null model and both uid and access_key non-empty; null
        // strings count as empty.
        if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) {
            z = false;
        }
        return z;
    }

    /**
     * Only runs the body when PatchProxy does not handle the call; the names are read after
     * super.attachView so the model receives the values the presenter holds at that point.
     */
    public void attachLoginView(LoginView loginView) {
        if (!PatchProxy.proxy(new Object[]{loginView}, this, changeQuickRedirect, false, 15734, new Class[]{LoginView.class}, Void.TYPE).isSupported) {
            super.attachView(loginView);
            this.loginModel.setServiceName(this.serviceName);
            this.loginModel.setPageName(this.pageName);
        }
    }

    @Override
    public void attachView(BaseView baseView) {
        if (!PatchProxy.proxy(new Object[]{baseView}, this, changeQuickRedirect, false, 15738, new Class[]{BaseView.class}, Void.TYPE).isSupported) {
            // Every attach goes through attachLoginView; a view that is not a LoginView throws
            // ClassCastException here.
            attachLoginView((LoginView) baseView);
        }
    }

    public void login(final String accessKey, final String keyType) {
        // With no view attached the call does nothing: no dialog, no request.
        if (!PatchProxy.proxy(new Object[]{accessKey, keyType}, this, changeQuickRedirect, false, 15735, new Class[]{String.class, String.class}, Void.TYPE).isSupported && !isNotViewAttached()) {
            ((LoginView) getView()).showDialog();
            Map<String, Object> buildParams = buildParams(accessKey, keyType);
            this.loginModel.execute(buildParams, new ModelCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onComplete() {
                    // The dialog is hidden only if the view is still attached when the request
                    // finishes.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15742, new Class[0], Void.TYPE).isSupported && OAuthLoginPresenter.this.isViewAttached()) {
                        ((LoginView) OAuthLoginPresenter.this.getView()).hideDialog();
                    }
                }

                @Override
                public void onSuccess(Object obj) {
                    if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 15743, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        parseLoginResult((String) obj);
                    }
                }

                public void parseLoginResult(String json) {
                    if (!PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 15740, new Class[]{String.class}, Void.TYPE).isSupported) {
                        try {
                            // Any Throwable from parsing or from the handling below is caught at
                            // the end and turned into a generic failure.
                            UserInfoModel userInfoModel = new Gson().fromJson(json, UserInfoModel.class);
                            // The login type "4" is set before checking the code, so success and
                            // failure models both carry it, and it matches the type given to
                            // saveUser.
                            userInfoModel.login_type = "4";
                            if (TextUtils.equals("0", userInfoModel.code)) {
                                EventTracker.track("oauth_login", "finish", EventType.API, new TrackParamsBuilder().put("result", "1").build());
                                // Set only after a successful exchange, so later parameter
                                // building can rely on it.
                                CommonParamUtils.addBDInfo = true;
                                // When paid returns true the method stops here, without saving the
                                // user or calling the view; this call does not check
                                // isViewAttached first.
                                if (UserInfoUtils.paid(userInfoModel, ((LoginView) OAuthLoginPresenter.this.getView()).getContext())) {
                                    return;
                                }
                                if (OAuthLoginPresenter.canSaveUser(OAuthLoginPresenter.this, userInfoModel)) {
                                    // Stores userInfoModel.clone() under the uid rather than the
                                    // instance later handed to the view.
                                    UserDbManager.getInstance().saveUser(userInfoModel.uid, "4", (UserInfoModel) userInfoModel.clone());
                                }
                                if (OAuthLoginPresenter.this.isViewAttached()) {
                                    ((LoginView) OAuthLoginPresenter.this.getView()).onSessionCompleted(userInfoModel);
                                    return;
                                }
                                return;
                            }
                            // For a non-zero code the shown message is built from the server
                            // message, message and code, and the same text is tracked.
                            userInfoModel.custom_message = ErrorFactory.create(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                            EventTracker.track("oauth_login", "finish", EventType.API, new TrackParamsBuilder().put("message", userInfoModel.custom_message).put("result", "0").build());
                            if (OAuthLoginPresenter.this.isViewAttached()) {
                                ((LoginView) OAuthLoginPresenter.this.getView()).onSessionChanged(userInfoModel);
                            }
                        } catch (Throwable th) {
                            // Parsing or handling errors are logged under "bl_oauth_login" and
                            // reported with code -11 and a fixed message.
                            UserInfoUtils.logExData("bl_oauth_login", th);
                            UserInfoModel userInfoModel2 = new UserInfoModel();
                            userInfoModel2.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                            userInfoModel2.code = String.valueOf(-11);
                            if (OAuthLoginPresenter.this.isViewAttached()) {
                                ((LoginView) OAuthLoginPresenter.this.getView()).onSessionChanged(userInfoModel2);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String customMessage, int resultCode) {
                    if (!PatchProxy.proxy(new Object[]{customMessage, new Integer(resultCode)}, this, changeQuickRedirect, false, 15741, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // Transport and non-JSON failures are tracked as result "0"; the message
                        // and code are copied into a fresh UserInfoModel so the view gets the same
                        // failure type as for server errors.
                        EventTracker.track("oauth_login", "finish", EventType.API, new TrackParamsBuilder().put("result", "0").put("message", customMessage).build());
                        UserInfoModel userInfoModel = new UserInfoModel();
                        userInfoModel.custom_message = customMessage;
                        userInfoModel.code = String.valueOf(resultCode);
                        if (OAuthLoginPresenter.this.isViewAttached()) {
                            ((LoginView) OAuthLoginPresenter.this.getView()).onSessionChanged(userInfoModel);
                        }
                    }
                }
            });
        }
    }
}
