/*
 * Drives the account/password login screen: it checks input, shows a dialog, then on a background
 * thread encrypts the password and hands the request to AccountLoginModel, whose callbacks update
 * the AccountLoginView. The password is encrypted either by the ISecurityService or, when a
 * CipherBaseResModel is passed in, with that model's key and hash. The response handler can call
 * login again: with a new cipher when the server returns code -662, and once more with fresh
 * encryption for code 60010, tracked by the counter argument. A view must be attached through
 * attachView/bindView before login, because nearly every step reads getView.
 */
package com.calvalio.account_login.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.Rsa;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Each presenter owns one AccountLoginModel and casts its view to AccountLoginView everywhere, so
 * the attached view must implement that interface.
 */
public class AccountLoginPresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AccountLoginModel loginModel = new AccountLoginModel();

    @Override
    public void attachView(BaseView baseView) {
        // Routes through bindView, so a view that is not an AccountLoginView fails with a
        // ClassCastException here.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{baseView}, this, changeQuickRedirect, false, 12044, new Class[]{BaseView.class}, Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        bindView((AccountLoginView) baseView);
    }

    public void bindView(AccountLoginView accountLoginView) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{accountLoginView}, this, changeQuickRedirect, false, 12038, new Class[]{AccountLoginView.class}, Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        super.attachView(accountLoginView);
        // Copies the presenter's serviceName and pageName onto the model once the view is
        // attached, so the model's requests carry the same values.
        this.loginModel.setServiceName(this.serviceName);
        this.loginModel.setPageName(this.pageName);
    }

    /**
     * account is the typed account, pwd the plain password, cipherBaseResModel is null unless
     * the server supplied a key, and requestCount counts retries after code 60010. The login only
     * starts when the view is attached and both inputs are non-empty.
     */
    public void login(final String account, final String pwd, final ISecurityService iSecurityService, final CipherBaseResModel cipherBaseResModel, final int requestCount, final Activity activity) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{account, pwd, iSecurityService, cipherBaseResModel, new Integer(requestCount), activity}, this, changeQuickRedirect, false, 12039, new Class[]{String.class, String.class, ISecurityService.class, CipherBaseResModel.class, Integer.TYPE, Activity.class}, Void.TYPE);
        // The attachment check must come before checkInput, because checkInput reads strings
        // through getView; the short-circuit keeps it from running without a view.
        if (patch.isSupported || isNotViewAttached() || !checkInput(account, pwd)) {
            return;
        }
        ((AccountLoginView) getView()).showDialog();
        // Encryption and parameter building run on RealTimeThreadPool. Each early error is posted
        // back with activity.runOnUiThread before it touches the view.
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                String rsa;
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12047, new Class[0], Void.TYPE);
                if (patch2.isSupported) {
                    return;
                }
                if (cipherBaseResModel == null) {
                    // With no server cipher, the security service encrypts the password. A null
                    // map means no result at all and yields the fixed fallback message with code
                    // -11.
                    HashMap<String, String> rsaLoginEncrypt = iSecurityService.rsaLoginEncrypt(pwd);
                    if (rsaLoginEncrypt == null) {
                        final UserInfoModel userInfoModel = new UserInfoModel();
                        userInfoModel.custom_message = "前方拥堵请稍候";
                        userInfoModel.code = String.valueOf(-11);
                        AccountLoginPresenter.this.logData("rsa", "account_login", "0", "", userInfoModel.code, userInfoModel.custom_message);
                        // The view may have detached while the background work ran, so it is
                        // checked again. hideDialog is needed here because the model never runs on
                        // this path, so its onComplete cannot close the dialog.
                        activity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                PatchProxyResult patch3 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12049, new Class[0], Void.TYPE);
                                if (patch3.isSupported) {
                                    return;
                                }
                                if (AccountLoginPresenter.this.isViewAttached()) {
                                    ((AccountLoginView) AccountLoginPresenter.this.getView()).onLoginFailed(userInfoModel);
                                    ((AccountLoginView) AccountLoginPresenter.this.getView()).hideDialog();
                                }
                            }
                        });
                        return;
                    }
                    String cipherStr = rsaLoginEncrypt.get("rsa_cipher_str");
                    // An empty cipher string means the service reported its own failure. Its
                    // rsa_message and rsa_code are shown instead; a missing code becomes the text
                    // "null" through String.valueOf.
                    if (TextUtils.isEmpty(cipherStr)) {
                        final UserInfoModel userInfoModel2 = new UserInfoModel();
                        userInfoModel2.custom_message = rsaLoginEncrypt.get("rsa_message");
                        userInfoModel2.code = String.valueOf(rsaLoginEncrypt.get("rsa_code"));
                        AccountLoginPresenter.this.logData("rsa", "account_login", "0", "", userInfoModel2.code, userInfoModel2.custom_message);
                        activity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                PatchProxyResult patch3 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12048, new Class[0], Void.TYPE);
                                if (patch3.isSupported) {
                                    return;
                                }
                                if (AccountLoginPresenter.this.isViewAttached()) {
                                    ((AccountLoginView) AccountLoginPresenter.this.getView()).onLoginFailed(userInfoModel2);
                                    ((AccountLoginView) AccountLoginPresenter.this.getView()).hideDialog();
                                }
                            }
                        });
                        return;
                    }
                    rsa = cipherStr;
                } else {
                    // The server-key path encrypts hash followed by password, with the PEM header
                    // and footer markers stripped from cipher_key. For example, hash "h1" and
                    // password "p" give the plaintext "h1p".
                    rsa = Rsa.encrypt(cipherBaseResModel.hash + pwd, cipherBaseResModel.cipher_key.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", ""));
                }
                Map createLoginParams = null;
                try {
                    // createLoginParams can throw from URL encoding. Any Throwable is caught and
                    // ends in the same -11 fallback error as a missing encryption result.
                    createLoginParams = AccountLoginPresenter.this.createLoginParams(account, rsa);
                } catch (Throwable th) {
                    final UserInfoModel userInfoModel3 = new UserInfoModel();
                    userInfoModel3.custom_message = "前方拥堵请稍候";
                    userInfoModel3.code = String.valueOf(-11);
                    AccountLoginPresenter.this.logData("rsa", "account_login", "0", "", userInfoModel3.code, userInfoModel3.custom_message);
                    activity.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            PatchProxyResult patch3 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12050, new Class[0], Void.TYPE);
                            if (patch3.isSupported) {
                                return;
                            }
                            if (AccountLoginPresenter.this.isViewAttached()) {
                                ((AccountLoginView) AccountLoginPresenter.this.getView()).onLoginFailed(userInfoModel3);
                                ((AccountLoginView) AccountLoginPresenter.this.getView()).hideDialog();
                            }
                        }
                    });
                    return;
                }
                // From here the model's callbacks drive the view. onComplete follows both
                // onSuccess and onFailure, so it is the one place the dialog closes for network
                // outcomes, unless a re-login now owns it.
                AccountLoginPresenter.this.loginModel.execute(createLoginParams, new ModelCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    private boolean reloginStarted;

                    @Override
                    public void onComplete() {
                        PatchProxyResult patch3 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12053, new Class[0], Void.TYPE);
                        if (patch3.isSupported) {
                            return;
                        }
                        if (!reloginStarted && AccountLoginPresenter.this.isViewAttached()) {
                            ((AccountLoginView) AccountLoginPresenter.this.getView()).hideDialog();
                        }
                    }

                    @Override
                    public void onFailure(String customMessage, int resultCode) {
                        PatchProxyResult patch3 = PatchProxy.proxy(new Object[]{customMessage, new Integer(resultCode)}, this, changeQuickRedirect, false, 12052, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                        if (patch3.isSupported) {
                            return;
                        }
                        // Network and non-JSON failures are tracked with result "0" and the
                        // message from the model before being shown to the user.
                        EventTracker.track("account_login", "finish", EventType.API, new TrackParamsBuilder().put("message", customMessage).put("result", "0").build());
                        UserInfoModel userInfoModel4 = new UserInfoModel();
                        userInfoModel4.custom_message = customMessage;
                        userInfoModel4.code = String.valueOf(resultCode);
                        if (AccountLoginPresenter.this.isViewAttached()) {
                            ((AccountLoginView) AccountLoginPresenter.this.getView()).onLoginFailed(userInfoModel4);
                        }
                    }

                    // Parses the body as a UserInfoModel and tags it with login_type "1". Code "0"
                    // means success; any other code is tracked as a failure and may lead to a
                    // retry instead of an error.
                    public void handleLoginResponse(String json) {
                        PatchProxyResult patch3 = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 12051, new Class[]{String.class}, Void.TYPE);
                        if (patch3.isSupported) {
                            return;
                        }
                        try {
                            UserInfoModel userInfoModel4 = new Gson().fromJson(json, UserInfoModel.class);
                            userInfoModel4.login_type = "1";
                            if (TextUtils.equals("0", userInfoModel4.code)) {
                                EventTracker.track("account_login", "finish", EventType.API, new TrackParamsBuilder().put("result", "1").build());
                                // Setting this flag comes before the paid check. If
                                // UserInfoUtils.paid returns true, the handler stops there:
                                // nothing is saved and onLoginSuccess is not called.
                                CommonParamUtils.addBDInfo = true;
                                if (UserInfoUtils.paid(userInfoModel4, ((AccountLoginView) AccountLoginPresenter.this.getView()).getContext())) {
                                    return;
                                }
                                // Only a model with both uid and access_key is saved. It is stored
                                // under the uid with the typed account and a clone, not the
                                // instance passed to the view.
                                if (AccountLoginPresenter.this.isCanSave(userInfoModel4)) {
                                    UserDbManager.getInstance().saveUser(userInfoModel4.uid, "1", account, (UserInfoModel) userInfoModel4.clone());
                                }
                                ((AccountLoginView) AccountLoginPresenter.this.getView()).onLoginSuccess(userInfoModel4);
                                return;
                            }
                            EventTracker.track("account_login", "finish", EventType.API, new TrackParamsBuilder().put("message", ErrorFactory.create(userInfoModel4.server_message, userInfoModel4.message, userInfoModel4.code)).put("result", "0").build());
                            // The server sent a new public key: retry with it
                            if (TextUtils.equals(String.valueOf(-662), userInfoModel4.code)) {
                                // The same body is parsed a second time as a CipherBaseResModel.
                                // Only when both cipher_key and hash are present does login
                                // restart with it, and the retry counter is reset to 0. Otherwise
                                // control falls through to the error display.
                                CipherBaseResModel cipherBaseResModel2 = new Gson().fromJson(json, CipherBaseResModel.class);
                                if (cipherBaseResModel2 != null && !TextUtils.isEmpty(cipherBaseResModel2.cipher_key) && !TextUtils.isEmpty(cipherBaseResModel2.hash)) {
                                    reloginStarted = true;
                                    AccountLoginPresenter.this.login(account, pwd, iSecurityService, cipherBaseResModel2, 0, activity);
                                    return;
                                }
                            } else if (TextUtils.equals(String.valueOf(60010), userInfoModel4.code) && requestCount < 1) {
                                // Retry once with a freshly encrypted password
                                reloginStarted = true;
                                AccountLoginPresenter.this.login(account, pwd, iSecurityService, null, requestCount + 1, activity);
                                // The requestCount < 1 guard allows only one 60010 retry. The first
                                // attempt (requestCount = 0) retries with requestCount = 1, and a
                                // second 60010 then reaches the error display below.
                                return;
                            }
                            // Reached for any other non-zero code, for -662 without a usable key,
                            // and for a repeated 60010. The message comes from ErrorFactory, built
                            // from server_message, message and code.
                            userInfoModel4.custom_message = ErrorFactory.create(userInfoModel4.server_message, userInfoModel4.message, userInfoModel4.code);
                            ((AccountLoginView) AccountLoginPresenter.this.getView()).onLoginFailed(userInfoModel4);
                        } catch (Throwable th2) {
                            // Any Throwable thrown while parsing or handling the body is logged
                            // and replaced by the -11 fallback error, shown only if the view is
                            // still attached.
                            UserInfoUtils.logExData("account_login", th2);
                            UserInfoModel userInfoModel5 = new UserInfoModel();
                            userInfoModel5.custom_message = "前方拥堵请稍候";
                            userInfoModel5.code = String.valueOf(-11);
                            if (AccountLoginPresenter.this.isViewAttached()) {
                                ((AccountLoginView) AccountLoginPresenter.this.getView()).onLoginFailed(userInfoModel5);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        PatchProxyResult patch3 = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 12054, new Class[]{Object.class}, Void.TYPE);
                        if (patch3.isSupported) {
                            return;
                        }
                        // The model delivers the raw body string, so the Object is cast back to
                        // String before parsing.
                        handleLoginResponse((String) obj);
                    }
                });
            }
        });
    }

    /**
     * The account is checked first, so when both inputs are empty only the account prompt is
     * toasted. Returns true only when both are non-empty.
     */
    public final boolean checkInput(String account, String pwd) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{account, pwd}, this, changeQuickRedirect, false, 12040, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getResourceString("gsc_string_tip_account_input"));
            return false;
        } else if (!TextUtils.isEmpty(pwd)) {
            return true;
        } else {
            ToastUtils.showToast(getResourceString("gsc_string_pwd_input"));
            return false;
        }
    }

    public final String getResourceString(String name) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 12042, new Class[]{String.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Resolves a string resource by name: ResourceUtil maps the name to an id through the
        // view's Context, which then loads the text. An attached view is therefore required.
        return ((AccountLoginView) getView()).getContext().getString(ResourceUtil.getStringId(((AccountLoginView) getView()).getContext(), name));
    }

    /**
     * Declares Exception because URLEncoder.encode with a named charset throws a checked
     * exception. The encrypted password is URL-encoded as UTF-8 before it goes into the map.
     */
    public final Map<String, Object> createLoginParams(String account, String pwd) throws Exception {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{account, pwd}, this, changeQuickRedirect, false, 12043, new Class[]{String.class, String.class}, Map.class);
        if (patch.isSupported) {
            return (Map) patch.result;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("user_id", account);
        hashMap.put("pwd", URLEncoder.encode(pwd, "UTF-8"));
        // version is stored as the Integer 3, not a string.
        hashMap.put("version", 3);
        // The extra BD info is added only when LocalCache holds the "activate" flag; otherwise the
        // map has just user_id, pwd and version.
        if (LocalCache.getInstance().isFlagSet("activate")) {
            CommonParamUtils.paramAddBDInfo(hashMap);
        }
        return hashMap;
    }

    public final boolean isCanSave(UserInfoModel userInfoModel) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 12041, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        // Without a proxy result, returns true only for a non-null model whose uid and access_key
        // are both non-empty.
        return patch.isSupported ? ((Boolean) patch.result).booleanValue() : (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) ? false : true;
    }
}
