/*
 * Bridges a web page to native flows for resetting a forgotten password by email and for logging
 * in with a phone one-time code, and answers each bridge call through a JS callback or a
 * BridgeCallback. The email path runs in a fixed order. getVerifyCodeByEmail opens a captcha
 * screen whose result drives sendResetSmsCode, which stores verifyTkt and captchaKey.
 * checkEmailVerifyCode then stores verifyCode, and modifyPwd sends all three with the encrypted
 * password. The phone path is getPhoneSmsCode, which also writes captchaKey, then loginByPhone.
 * One progress dialog field is shared by every request.
 */
package com.calvalio.pub.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.bridge.BaseBridgeHandler;
import com.base.bridge.IBridgeHandler;
import com.base.bridge.InvocationResultBean;
import com.base.bridge.annotations.GscModule;
import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.FlowController;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.model.SmsResModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ILogService;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.ActivityManager;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.DialogUtil;
import com.calvalio.base.utils.LoadProgressDialog;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UiThreadUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.pwd_forgot.data.ForgotPwdTracker;
import com.calvalio.pwd_forgot.model.CheckSmsModel;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_forgot.mvp.ForgotPwdLoginModel;
import com.calvalio.pwd_forgot.mvp.ForgotPwdModifyModel;
import com.calvalio.pwd_forgot.mvp.ForgotPwdSmsModel;
import com.calvalio.pwd_forgot.mvp.ForgotSmsCheckModel;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as a bridge module under MODULE_NAME. Ticket, key and code are instance fields, so
 * modifyPwd only sees values set by earlier calls on this same instance.
 */
@GscModule(name = VerifyCodeModule.MODULE_NAME)
public class VerifyCodeModule extends BaseBridgeHandler {

    /**
     * Sent as otp_channel_category when the email code is requested, and as verify_tkt_type when
     * that code is checked and when the password is reset.
     */
    public static final String SMS_CHANNEL_MAIL = "mail";
    public static final String MODULE_NAME = "GscVerifyCodeModule";

    /**
     * Each request model is built once in the constructor and reused for every call; smsModel
     * serves both the email code request and the phone code request.
     */
    private ForgotPwdSmsModel smsModel;
    private ForgotSmsCheckModel smsCheckModel;
    private ForgotPwdLoginModel loginModel;
    private ForgotPwdModifyModel modifyPwdModel;

    /**
     * Written by sendResetSmsCode and also by a successful getPhoneSmsCode, so a later phone code
     * request replaces the key that the email reset flow will send.
     */
    private String captchaKey;

    /**
     * Ticket returned with the email code. Only sendResetSmsCode sets it, so it stays null until
     * that request succeeds; after that it is sent by the check request and the reset request.
     */
    private String verifyTkt;

    /**
     * Shared by all requests. dismissProgress nulls it, so the next showProgress builds a new
     * dialog for whatever context it is given.
     */
    private LoadProgressDialog progressDialog;
    /**
     * Set by checkEmailVerifyCode before the server answers, so it holds the last code entered
     * even when that check failed; modifyPwd sends it as verify_code.
     */
    private String verifyCode;

    /**
     * Tags every model with MODULE_NAME as its page name before any request can be sent.
     */
    public VerifyCodeModule() {

        smsModel = new ForgotPwdSmsModel();
        smsModel.setPageName(MODULE_NAME);

        smsCheckModel = new ForgotSmsCheckModel();
        smsCheckModel.setPageName(MODULE_NAME);

        loginModel = new ForgotPwdLoginModel();
        loginModel.setPageName(MODULE_NAME);

        modifyPwdModel = new ForgotPwdModifyModel();
        modifyPwdModel.setPageName(MODULE_NAME);
    }

    /**
     * 获取邮箱验证码
     *
     * @param context
     * @param email
     * @param function
     */
    public void getVerifyCodeByEmail(final Context context, final String email, final JSCallBackFunction function) {
        // Opens the captcha screen in initiative mode. The result arrives later through the
        // callback registered below, not as a return value.
        Router.getInstance().build("/gsc_captcha_library/CaptchaActivity")
                .withString("key_captcha_type", "captcha_initiative")
                .navigation(context);

        // The callback is keyed on cb_captcha_initiative. With a captcha model it asks for a
        // reset_pwd code sent to the email over the mail channel; without one it answers the page
        // with status 1.
        CallbackManager.getInstance().registerCallback("cb_captcha_initiative", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                try {
                    // A missing bundle or a wrong parcel type throws here and becomes a status 1
                    // reply carrying the exception message. The message is quoted so the reply
                    // stays valid JSON, and a null message becomes the text null.
                    CaptchaH5Model captchaModel = (CaptchaH5Model) data.getParcelable("cb_captcha");
                    if (captchaModel != null) {
                        sendResetSmsCode(context, captchaModel.code, captchaModel.challenge, captchaModel.validate, captchaModel.seccode, captchaModel.ctoken, "reset_pwd", email, SMS_CHANNEL_MAIL, function);
                    } else {
                        if (function != null) {
                            function.onCallBack("{\"status\":\"1\",\"msg\":\"fail\"}");
                        }
                    }
                } catch (Exception exception) {
                    if (function != null) {
                        function.onCallBack("{\"status\":\"1\",\"msg\":" + JSONObject.quote(String.valueOf(exception.getMessage())) + "}");
                    }
                }

            }
        });
    }

    /**
     * Checks the typed code against the ticket and key stored from the email code request. On
     * server code 0 it reports success to the page and opens the reset page with ticket, key and
     * code. A non-zero code, a parse error (code -11 with the fixed fallback message) or a
     * transport failure goes to onCheckSmsFailure.
     */
    public void checkEmailVerifyCode(final Context context, String code, final JSCallBackFunction function) {
        showProgress(context);

        this.verifyCode = code;

        // An empty or null captchaKey is sent as an empty string, while a null verifyTkt is put
        // into the map as null.
        Map<String, Object> params = buildVerifyParams(verifyTkt, SMS_CHANNEL_MAIL, captchaKey, code);
        smsCheckModel.requestSmsCheck(params, new ModelCallback<String>() {
            @Override
            public void onComplete() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String result) {

                try {
                    CheckSmsModel checkSmsModel = new Gson().fromJson(result, CheckSmsModel.class);
                    // Only the exact string 0 counts as success; a null code or any other code
                    // falls to the error branch.
                    if (TextUtils.equals("0", checkSmsModel.code)) {
                        //埋点
                        reportPageResult("email_verify_result", true);
                        if (function != null) {
                            function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
                        }
                        //成功，进入设置新密码页面
                        Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdResetActivity")
                                .withString("verify_tkt", verifyTkt)
                                .withString("captcha_key", captchaKey)
                                .withString("verify_code", code)
                                .navigation(context);
                    } else {
                        // The text built by ErrorFactory from the server message, message and code
                        // becomes both the toast and the page reply.
                        checkSmsModel.custom_message = ErrorFactory.create(checkSmsModel.server_message, checkSmsModel.message, checkSmsModel.code);
                        onCheckSmsFailure(checkSmsModel, function);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or handling the result lands here, and is
                    // reported as code -11 with the fixed fallback message.
                    CheckSmsModel model = new CheckSmsModel();
                    model.custom_message = "前方拥堵请稍候";
                    model.code = String.valueOf(-11);
                    onCheckSmsFailure(model, function);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                CheckSmsModel model = new CheckSmsModel();
                model.custom_message = message;
                model.code = String.valueOf(code);
                onCheckSmsFailure(model, function);
            }
        });
    }

    /**
     * Returns the URL-encoded bdInfo string only when the stored activate flag is true and
     * CommonParamUtils.addBDInfo is still false. Otherwise, or if UTF-8 encoding throws, it
     * returns null. A successful loginByPhone sets addBDInfo to true, so every call after that
     * returns null.
     */
    public String getBdInfo() {
        if (LocalCache.getInstance().isFlagSet("activate") && !CommonParamUtils.addBDInfo) {
            String bdInfo = UpDataModel.bdInfo();
            try {
                return URLEncoder.encode(bdInfo, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Requests a login code sent by SMS to the phone. On code 0 it keeps the returned captcha_key
     * in captchaKey and answers status 0; it never touches verifyTkt. Failures of every kind go
     * through onPhoneSmsFailure.
     */
    public void getPhoneSmsCode(final Context context, String phone, String countryCode, final JSCallBackFunction function) {
        showProgress(context);
        // For phone 5550100 and country code 1 the map holds otp_type login, otp_channel_no
        // 5550100, country_code 1, otp_channel_category tel and version 3, with no captcha fields.
        Map<String, Object> params = buildPhoneOtpParams(phone, countryCode);
        smsModel.requestSmsSend(params, new ModelCallback<String>() {
            @Override
            public void onComplete() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    SmsResModel smsResModel = new Gson().fromJson(result, SmsResModel.class);
                    if (TextUtils.equals("0", smsResModel.code)) {
                        captchaKey = smsResModel.captcha_key;
                        if (function != null) {
                            function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
                        }
                    } else {
                        smsResModel.custom_message = ErrorFactory.create(smsResModel.server_message, smsResModel.message, smsResModel.code);
                        onPhoneSmsFailure(smsResModel, function);
                    }
                } catch (Exception e) {
                    SmsResModel smsResModel = new SmsResModel();
                    smsResModel.custom_message = "前方拥堵请稍候";
                    smsResModel.code = String.valueOf(-11);
                    onPhoneSmsFailure(smsResModel, function);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                SmsResModel smsResModel = new SmsResModel();
                smsResModel.custom_message = message;
                smsResModel.code = String.valueOf(code);
                onPhoneSmsFailure(smsResModel, function);
            }
        });
    }

    /**
     * 通过新密码验证码重置密码
     *
     * @param context
     * @param newPwd
     * @param verifyPwd
     */
    public void modifyPwd(final Context context, final String newPwd, String verifyPwd) {

        // Checks run in order and stop at the first failure, showing a toast and sending no
        // request: empty new password, then empty confirmation, then mismatch. For example, abc123
        // against abc124 reaches the third check. No progress dialog is shown until all three
        // pass.
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(context.getString(ResourceUtil.getStringId(context, "gsc_string_new_pwd_input")));
            return;
        }

        if (TextUtils.isEmpty(verifyPwd)) {
            ToastUtils.showToast(context.getString(ResourceUtil.getStringId(context, "gsc_string_pwd_re_input")));
            return;
        }

        if (!newPwd.equals(verifyPwd)) {
            ToastUtils.showToast(context.getString(ResourceUtil.getStringId(context, "gsc_string_pwd_twice_input")));
            return;
        }

        showProgress(context);

        // Encryption and request building run on a worker thread. Each failure found here is
        // posted back to the UI thread to show the toast and dismiss the dialog, because no
        // request callback exists yet to do it.
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The security service comes from the router. The result map carries
                // rsa_cipher_str on success, or rsa_message and rsa_code when encryption failed.
                ISecurityService securityService = (ISecurityService) Router.getInstance().build("/gsc_security_library/SecurityInterface").navigation(context);
                HashMap<String, String> hashMapPwd = securityService.rsaForgotPwdEncrypt(newPwd);
                //返回加密后的密码
                if (hashMapPwd != null) {
                    final String pwdBase64 = hashMapPwd.get("rsa_cipher_str");
                    if (TextUtils.isEmpty(pwdBase64)) {
                        //代表密码加密失败
                        final ModifyPwdResModel modifyPwdResModel = new ModifyPwdResModel();
                        modifyPwdResModel.custom_message = hashMapPwd.get("rsa_message");
                        // String.valueOf turns a missing rsa_code into the text null instead of
                        // throwing.
                        modifyPwdResModel.code = String.valueOf(hashMapPwd.get("rsa_code"));
                        UiThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onModifyPwdFailure(modifyPwdResModel);
                                dismissProgress();
                            }
                        });
                        return;
                    }
                    final Map<String, Object> params;
                    try {
                        // The same cipher is sent as both pwd and confirm_pwd, since the plain
                        // passwords already matched above. The ticket type is always the mail
                        // channel, and the code is the one stored by checkEmailVerifyCode.
                        params = buildResetPwdParams(verifyTkt, SMS_CHANNEL_MAIL, captchaKey, pwdBase64, pwdBase64, verifyCode);
                    } catch (Throwable throwable) {
                        final ModifyPwdResModel modifyPwdResModel = new ModifyPwdResModel();
                        modifyPwdResModel.custom_message = "前方拥堵请稍候";
                        modifyPwdResModel.code = String.valueOf(-11);
                        UiThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onModifyPwdFailure(modifyPwdResModel);
                                dismissProgress();
                            }
                        });
                        return;
                    }

                    // From here on, dismissing the dialog is left to this callback's onComplete
                    // rather than posted to the UI thread.
                    modifyPwdModel.requestPwdReset(params, new ModelCallback<String>() {
                        @Override
                        public void onComplete() {
                            dismissProgress();
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                ModifyPwdResModel modifyPwdResModel = new Gson().fromJson(result, ModifyPwdResModel.class);
                                // On code 0 the success is tracked and the result page opens.
                                // Otherwise the error text is built, shown through
                                // onModifyPwdFailure and logged with an empty uid.
                                if (TextUtils.equals("0", modifyPwdResModel.code)) {
                                    //埋点
                                    reportPageResult("email_retrieve_result", true);
                                    Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdResetResultActivity").navigation(context);
                                } else {
                                    modifyPwdResModel.custom_message = ErrorFactory.create(modifyPwdResModel.server_message, modifyPwdResModel.message, modifyPwdResModel.code);
                                    onModifyPwdFailure(modifyPwdResModel);
                                    logVerifyEvent("modifyPwd", "forgotPwd", modifyPwdResModel.custom_message, "", modifyPwdResModel.code, modifyPwdResModel.message);

                                }
                            } catch (Exception e) {
                                ModifyPwdResModel model = new ModifyPwdResModel();
                                model.custom_message = "前方拥堵请稍候";
                                model.code = String.valueOf(-11);
                                onModifyPwdFailure(model);
                                logVerifyEvent("modifyPwd", "forgotPwd", model.custom_message, "", model.code, model.message);
                            }

                        }

                        @Override
                        public void onFailure(String message, int code) {
                            ModifyPwdResModel model = new ModifyPwdResModel();
                            model.custom_message = message;
                            model.code = String.valueOf(code);
                            onModifyPwdFailure(model);
                            logVerifyEvent("modifyPwd", "forgotPwd", model.custom_message, "", model.code, model.message);
                        }
                    });
                } else {
                    // A null map from the security service is treated like a parse error: code -11
                    // with the fixed fallback message.
                    final ModifyPwdResModel model = new ModifyPwdResModel();
                    model.custom_message = "前方拥堵请稍候";
                    model.code = String.valueOf(-11);
                    UiThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onModifyPwdFailure(model);
                            dismissProgress();
                        }
                    });
                }
            }
        });

    }

    /**
     * 获取国际区号列表
     *
     * @return
     */
    public List<CountryModel> getCountryList() {
        // Returns the list AreaManager holds; nothing is copied or filtered here.
        return AreaManager.getInstance().getCountryList();
    }

    /**
     * 通过手机号验证码登录
     */
    public void loginByPhone(final Context context, String json, final IBridgeHandler.BridgeCallback callBack) {
        // Parses the bridge JSON by its serialized keys mobile, country_code, captcha_key and otp.
        // An empty otp shows a toast and returns without ever calling callBack. The captcha key
        // used here comes from the page, not from the captchaKey field.
        PhoneLoginParams params = new Gson().fromJson(json, PhoneLoginParams.class);
        if (TextUtils.isEmpty(params.otp)) {
            ToastUtils.showToast(context.getString(ResourceUtil.getStringId(context, "gsc_string_tip_sms_input")));
            return;
        }

        Map<String, Object> requestParams = buildLoginParams(params.mobile, params.countryCode,
                params.captchaKey, params.otp);

        // This flow shows no progress dialog, so onComplete has nothing to dismiss.
        loginModel.requestLoginOtp(requestParams, new ModelCallback<String>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(String result) {

                try {
                    UserInfoModel userInfoModel = new Gson().fromJson(result, UserInfoModel.class);
                    // login_type and isReg are set before the code is checked, so on the failure
                    // path onLoginFailure also receives a model that carries them.
                    userInfoModel.login_type = "2";
                    userInfoModel.isReg = "true";
                    if (TextUtils.equals("0", userInfoModel.code)) {

                        EventTracker.track("register", "finish", EventType.API, new TrackParamsBuilder()
                                .put("result", "1")
                                .build());

                        // Marks the bd info as sent, which makes getBdInfo return null from now
                        // on.
                        CommonParamUtils.addBDInfo = true;

                        // If UserInfoUtils.paid returns true the flow stops here: no login record,
                        // no reply to callBack, no activity finishing and no user info saved.
                        if (UserInfoUtils.paid(userInfoModel, context)) {
                            return;
                        }

                        // A login record is saved only when both uid and access_key are present.
                        // It is stored under the uid with type 2 and a copy of the model.
                        if (hasValidSession(userInfoModel)) {
                            //将最近一次登录信息保存在db
                            UserDbManager.getInstance().saveUser(userInfoModel.uid, "2", (UserInfoModel) userInfoModel.clone());
                        }

                        // The page gets result 0 before all activities are finished, the calling
                        // one included; the context is cast to Activity. The user info is then
                        // stored and the router login chain is told to finish.
                        callBack.onResult(new InvocationResultBean(0).toString());

                        ActivityManager.getInstance().finishAllActivity();
                        ((Activity) context).finish();

                        //保存用户信息
                        UserInfoService userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
                        userInfoService.setUserInfo(userInfoModel);
                        //登录成功，通知路由链结束
                        RouteProcessService routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
                        routeProcessService.notifyFinish();
                    } else {
                        // On failure the page first gets -1 with the built message. onLoginFailure
                        // then chooses between ending the login chain, opening the unregister
                        // waiting page or showing a toast. The uid is logged only when it is
                        // present.
                        userInfoModel.custom_message = ErrorFactory.create(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                        callBack.onResult(new InvocationResultBean(-1, userInfoModel.custom_message).toString());
                        onLoginFailure(userInfoModel);
                        logVerifyEvent("phoneLogin", "forgotPwd", userInfoModel.custom_message, TextUtils.isEmpty(userInfoModel.uid) ? "" : userInfoModel.uid, userInfoModel.code, userInfoModel.message);
                    }
                } catch (Exception e) {
                    // A parse or handling error builds a fresh model with code -11; its uid is
                    // always empty, so the log gets an empty uid.
                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.custom_message = "前方拥堵请稍候";
                    userInfoModel.code = String.valueOf(-11);
                    callBack.onResult(new InvocationResultBean(-1, userInfoModel.custom_message).toString());
                    onLoginFailure(userInfoModel);
                    logVerifyEvent("phoneLogin", "forgotPwd", userInfoModel.custom_message, !TextUtils.isEmpty(userInfoModel.uid) ? userInfoModel.uid : "", userInfoModel.code, userInfoModel.message);
                }
            }

            @Override
            public void onFailure(String message, int code) {

                // Transport failures carry the caller's message and numeric code. For example,
                // code 500 becomes the string 500 that onLoginFailure compares against its known
                // codes.
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.custom_message = message;
                userInfoModel.code = String.valueOf(code);
                callBack.onResult(new InvocationResultBean(-1, userInfoModel.custom_message).toString());
                onLoginFailure(userInfoModel);
                logVerifyEvent("phoneLogin", "forgotPwd", userInfoModel.custom_message, TextUtils.isEmpty(userInfoModel.uid) ? "" : userInfoModel.uid, userInfoModel.code, userInfoModel.message);
            }
        });
    }

    /**
     * 登录失败
     *
     * @param model
     */
    public void onLoginFailure(UserInfoModel model) {
        // Every failure is first tracked as a register finish event with result 0 and the shown
        // message, before the code is examined.
        EventTracker.track("register", "finish", EventType.API, new TrackParamsBuilder()
                .put("message", model.custom_message)
                .put("result", "0")
                .build());

        UserInfoService userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
        RouteProcessService routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
        // Codes 500001 and 500031 always, and 500051 only with a non-empty message, hand the
        // failed model to the user info service and end the login chain. Code 500101 opens the
        // unregister waiting page with the model as a parcel. Any other code, including 500051
        // with an empty message, only shows a toast.
        if (TextUtils.equals(String.valueOf(500001), model.code)) {
            userInfoService.setUserInfo(model);
            routeProcessService.notifyFinish();
        }
        else if (TextUtils.equals(String.valueOf(500031), model.code)) {
            userInfoService.setUserInfo(model);
            routeProcessService.notifyFinish();
        }
        else if (TextUtils.equals(String.valueOf(500051), model.code) && !TextUtils.isEmpty(model.message)) {
            userInfoService.setUserInfo(model);
            routeProcessService.notifyFinish();
        }
        else if (TextUtils.equals(String.valueOf(500101), model.code)) {
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", model)
                    .navigation();
        } else {
            ToastUtils.showToast(model.custom_message);
        }
    }

    /**
     * Finishes every tracked activity and then the calling one, whose context must be an Activity,
     * and starts the account flow afresh.
     */
    public void goLogin(Context context) {
        ActivityManager.getInstance().finishAllActivity();
        ((Activity) context).finish();
        FlowController.getInstance().startFlow("account");
    }

    /**
     * 埋点
     *
     * @param pageName
     * @param result
     */
    public void reportPageResult(String pageName, boolean result) {
        // Tracked as a pwd pageView under the given page name. The email flow uses
        // email_verify_result after checking the code and email_retrieve_result after the reset.
        Map<String, String> paramsAll = new HashMap<>();
        //1为成功，2为失败
        paramsAll.put("result", result ? "1" : "2");

        ForgotPwdTracker.trackEvent("pageView", "pwd", pageName, paramsAll);
    }

    /**
     * Target of loginByPhone's JSON parsing. The SerializedName keys are the names the page must
     * send, and country_code and captcha_key differ from the Java field names.
     */
    public static class PhoneLoginParams {
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("country_code")
        public String countryCode;
        @SerializedName("captcha_key")
        public String captchaKey;
        @SerializedName("otp")
        public String otp;
    }

    /**
     * Builds the version 3 check request. For ticket T, key null and code 123456 the map holds
     * verify_tkt T, verify_tkt_type mail, captcha_key as an empty string and verify_code 123456.
     */
    private Map<String, Object> buildVerifyParams(String verifyTkt, String smsChannelEmail,
                                                  String capKey, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("verify_tkt", verifyTkt);
        params.put("verify_tkt_type", smsChannelEmail);
        if (!TextUtils.isEmpty(capKey)) {
            params.put("captcha_key", capKey);
        } else {
            params.put("captcha_key", "");
        }
        params.put("verify_code", code);
        params.put("version", "3");
        return params;
    }

    /**
     * Unlike buildVerifyParams, it puts capKey as given, null included. Both passwords are
     * URL-encoded as UTF-8, so a cipher ending in ab+/= goes out as ab%2B%2F%3D. URLEncoder throws
     * on a null password, and modifyPwd catches that.
     */
    public Map<String, Object> buildResetPwdParams(String verifyTkt, String verifyTktType,
                                                   String capKey, String pwd, String confirmPwd,
                                                   String verifyCode) throws UnsupportedEncodingException {
        Map<String, Object> params = new HashMap<>();
        params.put("verify_tkt", verifyTkt);
        params.put("verify_tkt_type", verifyTktType);
        params.put("pwd", URLEncoder.encode(pwd, "UTF-8"));
        params.put("confirm_pwd", URLEncoder.encode(confirmPwd, "UTF-8"));
        params.put("captcha_key", capKey);
        params.put("verify_code", verifyCode);
        params.put("version", "3");
        return params;
    }

    /**
     * 发送邮箱/手机短信
     *
     * @param context
     * @param vCode
     * @param vCHallenge
     * @param validate
     * @param seccode
     * @param ctoken
     * @param otpType
     * @param otpChannelNo
     * @param otpChannelCategory
     * @param function
     */
    private void sendResetSmsCode(final Context context, String vCode, String vCHallenge, String validate,
                                  String seccode, String ctoken, String otpType, String otpChannelNo,
                                  String otpChannelCategory, final JSCallBackFunction function) {
        // Requests the email code with the captcha result. On code 0 it stores both verify_tkt and
        // captcha_key from the response, which checkEmailVerifyCode and modifyPwd depend on, and
        // answers status 0. A non-zero code, a parse error or a transport failure goes to
        // onEmailSmsFailure and leaves the earlier ticket and key in place.
        showProgress(context);
        Map<String, Object> params = buildOtpParams(vCode, vCHallenge, validate, seccode, ctoken, otpType, otpChannelNo, otpChannelCategory);
        smsModel.requestSmsSend(params, new ModelCallback<String>() {
            @Override
            public void onComplete() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String result) {

                try {
                    SmsResModel smsResModel = new Gson().fromJson(result, SmsResModel.class);
                    if (TextUtils.equals("0", smsResModel.code)) {
                        verifyTkt = smsResModel.verify_tkt;
                        captchaKey = smsResModel.captcha_key;

                        if (function != null) {
                            function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
                        }
                    } else {
                        smsResModel.custom_message = ErrorFactory.create(smsResModel.server_message, smsResModel.message, smsResModel.code);
                        onEmailSmsFailure(smsResModel, function);
                    }
                } catch (Exception e) {
                    SmsResModel smsResModel = new SmsResModel();
                    smsResModel.custom_message = "前方拥堵请稍候";
                    smsResModel.code = String.valueOf(-11);
                    onEmailSmsFailure(smsResModel, function);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                SmsResModel smsResModel = new SmsResModel();
                smsResModel.custom_message = message;
                smsResModel.code = String.valueOf(code);
                onEmailSmsFailure(smsResModel, function);
            }
        });
    }

    /**
     * 处理发送邮箱验证码失败的方法
     *
     * @param model
     * @param function
     */
    public void onEmailSmsFailure(SmsResModel model, JSCallBackFunction function) {
        // Shows the message, logs it under emailSmsCode with an empty uid, and replies status 1
        // with the message quoted as a JSON string.
        ToastUtils.showToast(model.custom_message);
        logVerifyEvent("emailSmsCode", "forgotPwd", model.custom_message, "", model.code, model.message);

        if (function != null) {
            function.onCallBack("{\"status\":\"1\",\"msg\":" + JSONObject.quote(String.valueOf(model.custom_message)) + "}");
        }
    }

    /**
     * 处理发送手机验证码失败的方法
     *
     * @param model
     * @param function
     */
    public void onPhoneSmsFailure(SmsResModel model, JSCallBackFunction function) {
        // Same steps as onEmailSmsFailure, except that the log event id is phoneSmsCode.
        ToastUtils.showToast(model.custom_message);
        logVerifyEvent("phoneSmsCode", "forgotPwd", model.custom_message, "", model.code, model.message);

        if (function != null) {
            function.onCallBack("{\"status\":\"1\",\"msg\":" + JSONObject.quote(String.valueOf(model.custom_message)) + "}");
        }
    }

    /**
     * When imgCode is non-empty, only img_code is sent and challenge, validate and seccode are
     * left out; otherwise those three are sent, even if null. ctoken, the otp fields and version 3
     * are always present. For example, imgCode 4f2k gives img_code 4f2k with no challenge keys.
     */
    private Map<String, Object> buildOtpParams(String imgCode, String challenge, String validate, String seccode,
                                               String ctoken, String otpType, String otpChannelNo, String otpChannelCategory) {
        Map<String, Object> params = new HashMap<>();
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
        return params;
    }

    /**
     * Logs under checkSms, tracks email_verify_result as a failure, shows the message and replies
     * status 1. It serves server errors, parse errors and transport failures alike.
     */
    public void onCheckSmsFailure(CheckSmsModel model, JSCallBackFunction function) {
        logVerifyEvent("checkSms", "forgotPwd", model.custom_message, "", model.code, model.message);

        //埋点
        reportPageResult("email_verify_result", false);

        ToastUtils.showToast(model.custom_message);

        if (function != null) {
            function.onCallBack("{\"status\":\"1\",\"msg\":" + JSONObject.quote(String.valueOf(model.custom_message)) + "}");
        }
    }

    /**
     * Tracks email_retrieve_result as a failure and shows the message. It sends no page reply and
     * does not dismiss the dialog; its callers do that themselves.
     */
    public void onModifyPwdFailure(ModifyPwdResModel model) {
        //埋点
        reportPageResult("email_retrieve_result", false);

        ToastUtils.showToast(model.custom_message);
    }

    private Map<String, Object> buildPhoneOtpParams(String phone, String countryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("otp_type", "login");
        params.put("otp_channel_no", phone);
        params.put("country_code", countryCode);
        params.put("otp_channel_category", "tel");
        params.put("version", "3");
        return params;
    }

    /**
     * The captcha key from the page is sent as it is. When the activate flag is set, the map is
     * also passed to CommonParamUtils.paramAddBDInfo before it is returned.
     */
    private Map<String, Object> buildLoginParams(String mobile, String countryCode,
                                                 String capKey, String otp) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("country_code", countryCode);
        params.put("captcha_key", capKey);
        params.put("otp", otp);
        params.put("version", "3");

        if (LocalCache.getInstance().isFlagSet("activate")) {
            CommonParamUtils.paramAddBDInfo(params);
        }
        return params;
    }

    /**
     * A session counts as valid only with a non-null model and non-empty uid and access_key. A
     * model with a uid but an empty access_key is not recorded.
     */
    private boolean hasValidSession(UserInfoModel model) {
        return model != null && !TextUtils.isEmpty(model.uid) && !TextUtils.isEmpty(model.access_key);
    }

    /**
     * Builds the log map from the given fields, then copies in every non-empty entry of the common
     * body built from a new UpDataModel, overwriting any key with the same name. Any exception,
     * including a cast failure on a value that is not text, is swallowed, so the calling flow
     * continues and the log entry is simply skipped.
     */
    private void logVerifyEvent(String eventId, String pageName, String result, String uid, String code, String message) {
        try {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("pageName", pageName);
            logMap.put("result", result);
            logMap.put("uid", uid);
            logMap.put("code", code);
            logMap.put("message", message);

            Map<?, ?> bodyMap = CommonTools.params2BodyMap(new UpDataModel());
            for (Map.Entry<?, ?> item : bodyMap.entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) item.getValue())) {
                    logMap.put((String) item.getKey(), String.valueOf(item.getValue()));
                }
            }
            ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).logData(eventId, pageName, "3", logMap);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing for a null context or a finishing activity; the context is cast to Activity.
     * The dialog is created only when the field is null and shown only if not already visible, so
     * overlapping requests share one dialog.
     */
    private void showProgress(Context context) {
        if (context != null && !((Activity) context).isFinishing()) {
            if (progressDialog == null) {
                progressDialog = DialogUtil.getInstance().getProgress(context);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Dismisses only a visible dialog but always drops the reference, so the next showProgress
     * creates a fresh dialog bound to its own context.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
