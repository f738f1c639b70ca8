/*
 * Runs an account and password login for an attached view. It checks the input, shows a dialog,
 * then does the encryption and request on a background pool. The password is encrypted either by
 * the security service or with a cipher key and hash the server sent. The response code then picks
 * one path: save the user and report success, log in again with a new cipher, retry once with
 * fresh local encryption, or report failure. The view can detach at any time, so each UI step
 * checks isViewAttached first, and the model's onComplete hides the dialog for request paths.
 */
package com.calvalio.login_failure.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ISecurityService;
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

public class AccountLoginPresenter extends BasePresenter<AccountLoginView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single model instance serves every attempt, including the re-logins started from inside
     * its own callback.
     */
    public AccountLoginModel accountModel = new AccountLoginModel();

    public AccountLoginPresenter() {
        // Passes on the serviceName and pageName values held when this constructor runs; they come
        // from BasePresenter, whose constructor has already finished by this point.
        this.accountModel.setServiceName(this.serviceName);
        this.accountModel.setPageName(this.pageName);
    }

    /**
     * Expects pwd to already be cipher text. It is URL-encoded as UTF-8, so characters such as '+'
     * or '=' are escaped, and version goes in as the Integer 3. login treats any throw from here
     * as a failure and never sends the request.
     */
    public final Map<String, Object> buildLoginParams(String uid, String pwd) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, pwd}, this, changeQuickRedirect, false, 15439, new Class[]{String.class, String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("pwd", URLEncoder.encode(pwd, "UTF-8"));
        params.put("version", 3);
        return params;
    }

    public final String getResourceString(String resource) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 15438, new Class[]{String.class}, String.class);
        // Looks up a string resource by its name through the view's Context, so it needs an
        // attached view; validateInput is only reached after login's attachment check.
        return proxy.isSupported ? (String) proxy.result : getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), resource));
    }

    public final boolean isCanSave(UserInfoModel userInfoModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 15437, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        // True only if the model is non-null and both uid and access_key are non-empty. For
        // example, uid "123" with an empty access_key gives false, and the user is not stored.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) ? false : true;
    }

    public final boolean validateInput(String userId, String pwd) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId, pwd}, this, changeQuickRedirect, false, 15436, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The account is checked before the password, so when both are empty only the account
        // toast appears.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast(getResourceString("gsc_string_tip_account_input"));
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getResourceString("gsc_string_pwd_input"));
            return false;
        } else {
            return true;
        }
    }

    public void login(final String account, String pwd, final ISecurityService securityService, final CipherBaseResModel baseCipherModel, final int requestCount, final Activity activity) {
        // The whole attempt is dropped silently when no view is attached; no dialog or failure is
        // shown.
        if (PatchProxy.proxy(new Object[]{account, pwd, securityService, baseCipherModel, new Integer(requestCount), activity}, this, changeQuickRedirect, false, 15435, new Class[]{String.class, String.class, ISecurityService.class, CipherBaseResModel.class, Integer.TYPE, Activity.class}, Void.TYPE).isSupported || isNotViewAttached()) {
            return;
        }
        if (!validateInput(account, pwd)) {
            return;
        }
        // The dialog is shown on the calling thread. Failures before the request hide it directly,
        // and request paths hide it in onComplete.
        getView().showDialog();
        // Encryption and parameter building run on RealTimeThreadPool so they stay off the calling
        // thread. The early failure paths post their view updates back through
        // activity.runOnUiThread.
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15442, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String encryptedPwd;
                // With no server cipher model, securityService encrypts the password, and a null
                // map or an empty rsa_cipher_str ends the attempt. Otherwise hash + pwd is
                // encrypted with the supplied key.
                if (baseCipherModel == null) {
                    HashMap<String, String> rsaEncrypt = securityService.rsaLoginEncrypt(pwd);
                    if (rsaEncrypt == null) {
                        UserInfoModel userInfoModel = new UserInfoModel();
                        userInfoModel.custom_message = "前方拥堵请稍候";
                        userInfoModel.code = String.valueOf(-11);
                        // Each early abort logs its code and message before the view is told, so
                        // the log entry exists even if the view has detached.
                        logData("again_rsa", "account_login", "0", "", userInfoModel.code, userInfoModel.custom_message);
                        activity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15444, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // The view may have detached while the background work ran, so the
                                // attachment check is repeated on the UI thread.
                                if (AccountLoginPresenter.this.isViewAttached()) {
                                    AccountLoginPresenter.this.getView().onLoginResult(userInfoModel);
                                    AccountLoginPresenter.this.getView().hideDialog();
                                }
                            }
                        });
                        return;
                    }
                    encryptedPwd = rsaEncrypt.get("rsa_cipher_str");
                    if (TextUtils.isEmpty(encryptedPwd)) {
                        UserInfoModel userInfoModel2 = new UserInfoModel();
                        userInfoModel2.custom_message = rsaEncrypt.get("rsa_message");
                        // Appending "" turns a missing rsa_code into the literal string "null"
                        // instead of leaving code null.
                        userInfoModel2.code = rsaEncrypt.get("rsa_code") + "";
                        logData("again_rsa", "account_login", "0", "", userInfoModel2.code, userInfoModel2.custom_message);
                        activity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15443, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (AccountLoginPresenter.this.isViewAttached()) {
                                    AccountLoginPresenter.this.getView().onLoginResult(userInfoModel2);
                                    AccountLoginPresenter.this.getView().hideDialog();
                                }
                            }
                        });
                        return;
                    }
                } else {
                    // Encrypt with the key the server sent back, stripped of its PEM armour
                    encryptedPwd = Rsa.encrypt(baseCipherModel.hash + pwd, baseCipherModel.cipher_key.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", ""));
                }
                Map<String, Object> loginParams = null;
                try {
                    // Any Throwable here, including the declared encoding exception, ends the
                    // attempt with the same -11 failure as a null encryption result.
                    loginParams = buildLoginParams(account, encryptedPwd);
                } catch (Throwable th) {
                    UserInfoModel userInfoModel3 = new UserInfoModel();
                    userInfoModel3.custom_message = "前方拥堵请稍候";
                    userInfoModel3.code = String.valueOf(-11);
                    logData("again_rsa", "account_login", "0", "", userInfoModel3.code, userInfoModel3.custom_message);
                    activity.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15445, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (AccountLoginPresenter.this.isViewAttached()) {
                                AccountLoginPresenter.this.getView().onLoginResult(userInfoModel3);
                                AccountLoginPresenter.this.getView().hideDialog();
                            }
                        }
                    });
                    return;
                }
                // The model reports non-JSON bodies and HTTP errors to onFailure; any JSON object
                // goes to onSuccess and is judged by its code below.
                AccountLoginPresenter.this.accountModel.execute(loginParams, new ModelCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    private boolean reloginStarted;

                    private void handleLoginResponse(String json) {
                        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 15446, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            if (!AccountLoginPresenter.this.isViewAttached()) {
                                return;
                            }
                            // login_type is set to "1" before the model is saved or shown to the
                            // view. If fromJson returns null, this line throws and the catch below
                            // reports -11.
                            UserInfoModel userInfoModel4 = new Gson().fromJson(json, UserInfoModel.class);
                            userInfoModel4.login_type = "1";
                            if (TextUtils.equals("0", userInfoModel4.code)) {
                                // When UserInfoUtils.paid returns true, this method neither saves
                                // the user nor calls onLoginSucceeded.
                                if (UserInfoUtils.paid(userInfoModel4, AccountLoginPresenter.this.getView().getContext())) {
                                    return;
                                }
                                if (AccountLoginPresenter.this.isCanSave(userInfoModel4)) {
                                    // The record is keyed by the server uid with type "1" and the
                                    // account text the user typed, and it stores a clone of the
                                    // model.
                                    UserDbManager.getInstance().saveUser(userInfoModel4.uid, "1", account, (UserInfoModel) userInfoModel4.clone());
                                }
                                if (AccountLoginPresenter.this.isViewAttached()) {
                                    AccountLoginPresenter.this.getView().onLoginSucceeded(userInfoModel4);
                                }
                            } else if (TextUtils.equals(String.valueOf(-662), userInfoModel4.code)) {
                                // Server supplied a new cipher key: log in again with it
                                CipherBaseResModel cipherBaseResModel = new Gson().fromJson(json, CipherBaseResModel.class);
                                // A re-login with the new cipher starts again with requestCount 0,
                                // so that attempt gets its own single retry for code 60010.
                                if (cipherBaseResModel != null && !TextUtils.isEmpty(cipherBaseResModel.cipher_key) && !TextUtils.isEmpty(cipherBaseResModel.hash)) {
                                    reloginStarted = true;
                                    AccountLoginPresenter.this.login(account, pwd, securityService, cipherBaseResModel, 0, activity);
                                } else {
                                    userInfoModel4.custom_message = ErrorFactory.create(userInfoModel4.server_message, userInfoModel4.message, userInfoModel4.code);
                                    AccountLoginPresenter.this.getView().onLoginResult(userInfoModel4);
                                }
                            } else if (TextUtils.equals(String.valueOf(60010), userInfoModel4.code) && requestCount < 1) {
                                // Retry once with a fresh local encryption
                                reloginStarted = true;
                                AccountLoginPresenter.this.login(account, pwd, securityService, null, requestCount + 1, activity);
                            } else {
                                // Any other code, or 60010 once requestCount has reached 1, ends
                                // here. For example, a first attempt at 0 that gets 60010 retries
                                // at 1, and a second 60010 at 1 is reported as a failure with a
                                // message ErrorFactory builds from server_message, message and
                                // code.
                                userInfoModel4.custom_message = ErrorFactory.create(userInfoModel4.server_message, userInfoModel4.message, userInfoModel4.code);
                                if (AccountLoginPresenter.this.isViewAttached()) {
                                    AccountLoginPresenter.this.getView().onLoginResult(userInfoModel4);
                                }
                            }
                        } catch (Throwable th2) {
                            // Parse errors and anything thrown while saving are logged with the
                            // exception, then shown as the fixed message with code -11.
                            UserInfoUtils.logExData("account_login", th2);
                            UserInfoModel userInfoModel5 = new UserInfoModel();
                            userInfoModel5.custom_message = "前方拥堵请稍候";
                            userInfoModel5.code = String.valueOf(-11);
                            if (AccountLoginPresenter.this.isViewAttached()) {
                                AccountLoginPresenter.this.getView().onLoginResult(userInfoModel5);
                            }
                        }
                    }

                    @Override // com.calvalio.base.mvp.ModelCallback
                    public void onComplete() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15448, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The model calls this after every onSuccess or onFailure, so this is
                        // where request paths hide the dialog shown in login, unless a re-login
                        // now owns it.
                        if (!reloginStarted && AccountLoginPresenter.this.isViewAttached()) {
                            AccountLoginPresenter.this.getView().hideDialog();
                        }
                    }

                    @Override // com.calvalio.base.mvp.ModelCallback
                    public void onFailure(String custom_message, int resultCode) {
                        if (PatchProxy.proxy(new Object[]{custom_message, new Integer(resultCode)}, this, changeQuickRedirect, false, 15447, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!AccountLoginPresenter.this.isViewAttached()) {
                            return;
                        }
                        // custom_message arrives already formatted by ErrorFactory in the model,
                        // and resultCode is the HTTP error code or -10001 for a non-JSON body.
                        UserInfoModel userInfoModel4 = new UserInfoModel();
                        userInfoModel4.custom_message = custom_message;
                        userInfoModel4.code = String.valueOf(resultCode);
                        if (AccountLoginPresenter.this.isViewAttached()) {
                            AccountLoginPresenter.this.getView().onLoginResult(userInfoModel4);
                        }
                    }

                    @Override // com.calvalio.base.mvp.ModelCallback
                    public void onSuccess(String json) {
                        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 15449, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Success here only means a JSON object came back; the code field inside
                        // decides the real outcome.
                        handleLoginResponse(json);
                    }
                });
            }
        });
    }
}
