/*
 * Each public method fills a parameter map that always carries version "3", shows the view's
 * dialog and hands the map to one of the four request models. The JSON reply is parsed with Gson:
 * code "0" goes to the matching success method of the view, and any other code goes to a failure
 * helper for that flow, which tells the view and records the step with logData. A reply that
 * cannot be parsed, or a local error, becomes the busy model with code "-11". resetPassword first
 * encrypts the password on a pool thread, and only a local failure is posted back through the
 * Activity. The dialog is hidden in each request's onComplete.
 */
package com.calvalio.pwd_forgot.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.pwd_forgot.model.CheckSmsModel;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives the forgot-password screens: sends a code to a phone (to log in with it) or, after a
 * captcha, to the account's phone or mail (to reset the password), checks a reset code, sets the
 * new password and logs in with a phone code. Answers reach the ForgotPwdEmailView; failures carry
 * their text in custom_message, local ones code -11.
 */
public class ForgotPwdEmailPresenter extends BasePresenter<ForgotPwdEmailView> {

    /**
     * Fixed failure text that busy() places in custom_message; it reaches the view unchanged, like
     * any server-built message.
     */
    private static final String BUSY = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";

    /**
     * One model per request kind, created with the presenter and reused by every call of its flow,
     * so repeated taps share the same instance.
     */
    private final ForgotPwdSmsModel smsModel = new ForgotPwdSmsModel();

    private final ForgotSmsCheckModel smsCheckModel = new ForgotSmsCheckModel();

    private final ForgotPwdModifyModel modifyModel = new ForgotPwdModifyModel();

    private final ForgotPwdLoginModel loginModel = new ForgotPwdLoginModel();

    /**
     * Sends a code of type otpType to the phone (dialling code countryCode) by SMS.
     */
    public void requestSmsCode(String otpType, String phone, String countryCode) {
        // The phone flow always uses channel category "tel"; the empty channel number given to
        // sendSms is only a placeholder for the captcha flow's argument.
        Map<String, Object> params = new HashMap<>();
        params.put("otp_type", otpType);
        params.put("otp_channel_no", phone);
        params.put("country_code", countryCode);
        params.put("otp_channel_category", "tel");
        params.put("version", "3");
        sendSms(params, "");
    }

    /** Sends the code again to the phone of the code screen; the same request as requestSmsCode. */
    public void sendSmsCode(String otpType, String mobile, String countryCode) {
        requestSmsCode(otpType, mobile, countryCode);
    }

    /**
     * Sends a code of type otpType to otpChannelNo over otpChannelCategory ("mail" or "tel") after
     * a captcha: the image code when given, else the challenge, validate and seccode.
     */
    public void sendSmsWithCaptcha(String imgCode, String challenge, String validate, String seccode, String ctoken,
                                   String otpType, String otpChannelNo, String otpChannelCategory) {
        Map<String, Object> params = new HashMap<>();
        // A non-empty imgCode (for example "x7k2") sends only img_code. A null or empty one sends
        // challenge, validate and seccode instead, even when they are null, since HashMap accepts
        // null values.
        if (!TextUtils.isEmpty(imgCode)) {
            params.put("img_code", imgCode);
        } else {
            params.put("challenge", challenge);
            params.put("validate", validate);
            params.put("seccode", seccode);
        }
        params.put("ctoken", ctoken);
        params.put("otp_type", otpType);
        params.put("otp_channel_no", otpChannelNo);
        params.put("otp_channel_category", otpChannelCategory);
        params.put("version", "3");
        sendSms(params, otpChannelNo);
    }

    private void sendSms(Map<String, Object> params, final String channelNo) {
        // The dialog opens before the request; it is closed only in onComplete, after success or
        // failure has been delivered.
        showDialog();
        smsModel.requestSmsSend(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SmsResModel model;
                try {
                    // A body that is not valid JSON for SmsResModel throws, and the catch turns it
                    // into the busy model, so the view still hears a failure instead of nothing.
                    model = new Gson().fromJson(result, SmsResModel.class);
                } catch (Exception e) {
                    model = busy(new SmsResModel());
                }
                // Only the exact string "0" counts as success. TextUtils.equals also copes with a
                // null code, which then takes the failure path.
                if (TextUtils.equals("0", model.code)) {
                    if (isViewAttached()) {
                        getView().onSmsSent(model);
                    }
                    return;
                }
                // A custom_message sent by the server is kept; otherwise ErrorFactory builds the
                // text from server_message, message and code.
                if (model.custom_message == null) {
                    model.custom_message = ErrorFactory.create(model.server_message, model.message, model.code);
                }
                smsFailed(model, channelNo);
            }

            @Override
            public void onFailure(String message, int code) {
                // Transport failure: the callback's int code becomes the string code, so 500 is
                // reported as "500".
                SmsResModel model = new SmsResModel();
                model.custom_message = message;
                model.code = String.valueOf(code);
                smsFailed(model, channelNo);
            }

            @Override
            public void onComplete() {
                hideDialog();
            }
        });
    }

    private void smsFailed(SmsResModel model, String channelNo) {
        if (isViewAttached()) {
            getView().onSmsFailed(model);
        }
        // Records the failed step "getSmsCode" in the "forgotPwd" flow with no uid.
        logData("getSmsCode", "forgotPwd", model.custom_message, "", model.code, model.message);
    }

    /**
     * Checks the reset code verifyCode of the ticket verifyTkt (sent over verifyTktType).
     */
    public void checkSmsCode(String verifyTkt, String verifyTktType, String captchaKey, String verifyCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("verify_tkt", verifyTkt);
        params.put("verify_tkt_type", verifyTktType);
        // A null captchaKey is sent as "", so the key is always present in the request.
        params.put("captcha_key", captchaKey == null ? "" : captchaKey);
        params.put("verify_code", verifyCode);
        params.put("version", "3");
        showDialog();
        smsCheckModel.requestSmsCheck(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CheckSmsModel model;
                try {
                    model = new Gson().fromJson(result, CheckSmsModel.class);
                } catch (Exception e) {
                    model = busy(new CheckSmsModel());
                }
                if (TextUtils.equals("0", model.code)) {
                    if (isViewAttached()) {
                        getView().onCheckSmsResult(model);
                    }
                    return;
                }
                if (model.custom_message == null) {
                    model.custom_message = ErrorFactory.create(model.server_message, model.message, model.code);
                }
                checkFailed(model);
            }

            @Override
            public void onFailure(String message, int code) {
                CheckSmsModel model = new CheckSmsModel();
                model.custom_message = message;
                model.code = String.valueOf(code);
                checkFailed(model);
            }

            @Override
            public void onComplete() {
                hideDialog();
            }
        });
    }

    private void checkFailed(CheckSmsModel model) {
        if (isViewAttached()) {
            getView().onCheckSmsFailed(model);
        }
        logData("checkSmsCode", "forgotPwd", model.custom_message, "", model.code, model.message);
    }

    /**
     * Sets the new password of the checked ticket. The password is encrypted with the reset key of
     * the security service off the main thread; the request goes out from there.
     */
    public void resetPassword(final String verifyTkt, final String verifyTktType, final String captchaKey,
                              final String pwd, final String confirmPwd, final String verifyCode,
                              final ISecurityService securityService, final Activity activity) {
        // The dialog is shown on the caller's thread before the encryption work moves to the pool.
        showDialog();
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> params = new HashMap<>();
                ModifyPwdResModel local = null;
                try {
                    // As read here, the result map holds rsa_cipher_str when encryption worked, or
                    // rsa_message and rsa_code when it did not.
                    HashMap<String, String> pwdCipher = securityService.rsaForgotPwdEncrypt(pwd);
                    // When both entries match, the first cipher is reused, so encryption runs only
                    // once.
                    HashMap<String, String> confirmCipher = TextUtils.equals(pwd, confirmPwd)
                            ? pwdCipher : securityService.rsaForgotPwdEncrypt(confirmPwd);
                    // There are three outcomes: a null map gives the busy failure, an empty cipher
                    // gives that cipher's own message and code, and anything else fills the
                    // request params.
                    if (pwdCipher == null || confirmCipher == null) {
                        local = busy(new ModifyPwdResModel());
                    } else if (TextUtils.isEmpty(pwdCipher.get("rsa_cipher_str"))
                            || TextUtils.isEmpty(confirmCipher.get("rsa_cipher_str"))) {
                        // The password's cipher is checked before the confirmation's, so when both
                        // failed the password's message is reported.
                        HashMap<String, String> failed = TextUtils.isEmpty(pwdCipher.get("rsa_cipher_str")) ? pwdCipher : confirmCipher;
                        local = new ModifyPwdResModel();
                        local.custom_message = failed.get("rsa_message");
                        // A missing rsa_code turns into the string "null" here.
                        local.code = String.valueOf(failed.get("rsa_code"));
                    } else {
                        params.put("verify_tkt", verifyTkt);
                        params.put("verify_tkt_type", verifyTktType);
                        // URLEncoder.encode declares an encoding exception; the catch below turns
                        // any such failure into the busy model.
                        params.put("pwd", URLEncoder.encode(pwdCipher.get("rsa_cipher_str"), "UTF-8"));
                        params.put("confirm_pwd", URLEncoder.encode(confirmCipher.get("rsa_cipher_str"), "UTF-8"));
                        params.put("captcha_key", captchaKey == null ? "" : captchaKey);
                        params.put("verify_code", verifyCode);
                        params.put("version", "3");
                    }
                } catch (Exception e) {
                    local = busy(new ModifyPwdResModel());
                }
                // A local failure never starts a request, so onComplete will not run. For that
                // reason the failure and hideDialog are both posted to the UI thread together
                // here.
                if (local != null) {
                    final ModifyPwdResModel failure = local;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetFailed(failure);
                            hideDialog();
                        }
                    });
                    return;
                }
                // The request is started from the pool thread; its callbacks then follow the same
                // parse, success and failure path as the other flows.
                modifyModel.requestPwdReset(params, new ModelCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ModifyPwdResModel model;
                        try {
                            model = new Gson().fromJson(result, ModifyPwdResModel.class);
                        } catch (Exception e) {
                            model = busy(new ModifyPwdResModel());
                        }
                        if (TextUtils.equals("0", model.code)) {
                            if (isViewAttached()) {
                                getView().onModifyPwdSuccess(model);
                            }
                            return;
                        }
                        if (model.custom_message == null) {
                            model.custom_message = ErrorFactory.create(model.server_message, model.message, model.code);
                        }
                        resetFailed(model);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        ModifyPwdResModel model = new ModifyPwdResModel();
                        model.custom_message = message;
                        model.code = String.valueOf(code);
                        resetFailed(model);
                    }

                    @Override
                    public void onComplete() {
                        hideDialog();
                    }
                });
            }
        });
    }

    private void resetFailed(ModifyPwdResModel model) {
        if (isViewAttached()) {
            getView().onModifyPwdFailure(model);
        }
        // Records the failed step "modifyPwd" in the "forgotPwd" flow with no uid.
        logData("modifyPwd", "forgotPwd", model.custom_message, "", model.code, model.message);
    }

    /**
     * Logs the phone in with the code otp sent under captchaKey.
     */
    public void loginWithSmsCode(String mobile, String countryCode, String captchaKey, String otp) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("country_code", countryCode);
        params.put("captcha_key", captchaKey == null ? "" : captchaKey);
        params.put("otp", otp);
        params.put("version", "3");
        // Device info is added to the login params only when LocalCache has the "activate" flag
        // set.
        if (LocalCache.getInstance().isFlagSet("activate")) {
            CommonParamUtils.paramAddBDInfo(params);
        }
        showDialog();
        // A code "0" reply is the signed-in user and goes straight to the view; the presenter
        // stores nothing itself.
        loginModel.requestLoginOtp(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserInfoModel model;
                try {
                    model = new Gson().fromJson(result, UserInfoModel.class);
                } catch (Exception e) {
                    model = busy(new UserInfoModel());
                }
                if (TextUtils.equals("0", model.code)) {
                    if (isViewAttached()) {
                        getView().onUserInfoLoaded(model);
                    }
                    return;
                }
                if (model.custom_message == null) {
                    model.custom_message = ErrorFactory.create(model.server_message, model.message, model.code);
                }
                loginFailed(model);
            }

            @Override
            public void onFailure(String message, int code) {
                UserInfoModel model = new UserInfoModel();
                model.custom_message = message;
                model.code = String.valueOf(code);
                loginFailed(model);
            }

            @Override
            public void onComplete() {
                hideDialog();
            }
        });
    }

    private void loginFailed(UserInfoModel model) {
        if (isViewAttached()) {
            getView().onUserInfoFailed(model);
        }
        // Unlike the other failure helpers, this one passes model.uid, which a refused login can
        // still carry; on transport failures it is whatever UserInfoModel holds by default.
        logData("loginOtp", "forgotPwd", model.custom_message, model.uid, model.code, model.message);
    }

    /**
     * Both dialog helpers check isViewAttached, so callbacks that arrive after the view is
     * detached do nothing on screen.
     */
    private void showDialog() {
        if (isViewAttached()) {
            getView().showDialog();
        }
    }

    private void hideDialog() {
        if (isViewAttached()) {
            getView().hideDialog();
        }
    }

    /**
     * Generic over every BaseResModel subclass, so one helper serves all four reply types. It
     * returns the same instance with the busy text and code "-11" set, so it can be assigned in
     * one expression.
     */
    private static <T extends com.calvalio.base.model.BaseResModel> T busy(T model) {
        model.custom_message = BUSY;
        model.code = String.valueOf(-11);
        return model;
    }
}
