/*
 * Drives the phone registration screen in two steps. sendSmsCode checks the phone and consent, has
 * PhoneRegModel send a code, and reports onSmsSendSucceeded or onSmsSendFailed. loginWithSmsCode checks the
 * entered code, has SmsCodeModel log in with it, and reports onRegisterSucceeded or
 * onRegisterResult, saving the account and tracking a register finish event along the way. Both
 * flows show a dialog before the request and hide it in onComplete. The view must be a
 * RegSmsCodeView, since every view call casts to it. It must be bound through attachView or
 * bindView first, so the models receive serviceName and pageName. Callbacks check isViewAttached
 * before touching the view, so a reply that arrives after detaching is dropped.
 */
package com.calvalio.phone_reg.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.phone_reg.model.SmsResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SmsRegPresenter extends BasePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both models are created once in the constructor and reused for every request; bindView
     * passes them the naming fields.
     */
    public SmsCodeModel smsCodeModel;
    public PhoneRegModel phoneRegModel;

    public SmsRegPresenter() {
        this.smsCodeModel = new SmsCodeModel();
        this.phoneRegModel = new PhoneRegModel();
    }

    @Override
    public void attachView(BaseView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16004, new Class[]{BaseView.class},
                void.class).isSupported) {
            return;
        }
        // The cast means any BaseView that is not a RegSmsCodeView throws ClassCastException here.
        bindView((RegSmsCodeView) view);
    }

    public void bindView(RegSmsCodeView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15995,
                new Class[]{RegSmsCodeView.class}, void.class).isSupported) {
            return;
        }
        // The models copy serviceName and pageName as they stand right after the base attach;
        // later changes to those fields reach the models only if bindView runs again.
        super.attachView(view);
        this.smsCodeModel.setServiceName(this.serviceName);
        this.smsCodeModel.setPageName(this.pageName);
        this.phoneRegModel.setServiceName(this.serviceName);
        this.phoneRegModel.setPageName(this.pageName);
    }

    public void sendSmsCode(String otpType, String phone, String countryCode, boolean isAgree) {
        // The boolean is boxed as a Byte, 1 or 0, for the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{otpType, phone, countryCode, new Byte(isAgree ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 15996,
                new Class[]{String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Validation toasts need the view's Context through getLocalizedString, so without a view
        // the call is dropped silently.
        if (isNotViewAttached()) {
            return;
        }
        // A failed check has already shown its own toast, so nothing else happens; the dialog
        // appears only when a request is actually sent.
        if (validatePhoneInput(phone, isAgree)) {
            ((RegSmsCodeView) getView()).showDialog();
            phoneRegModel.execute(buildOtpParams(otpType, phone, countryCode), new ModelCallback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16009,
                            new Class[]{Object.class}, void.class).isSupported) {
                        return;
                    }
                    handleSendResult(response);
                }

                @Override
                public void onFailure(String errorMessage, int errorCode) {
                    if (PatchProxy.proxy(new Object[]{errorMessage, new Integer(errorCode)}, this, changeQuickRedirect,
                            false, 16007, new Class[]{String.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    // A transport failure is wrapped in a new SmsResModel, so the view handles it
                    // the same way as a server rejection; code holds the number as text, for
                    // example -10001 becomes "-10001".
                    SmsResModel smsResModel = new SmsResModel();
                    smsResModel.custom_message = errorMessage;
                    smsResModel.code = String.valueOf(errorCode);
                    if (isViewAttached()) {
                        ((RegSmsCodeView) getView()).onSmsSendFailed(smsResModel);
                    }
                }

                @Override
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16008, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    // Reached after success and after failure, so the dialog shown before the
                    // request is hidden in both cases.
                    if (isViewAttached()) {
                        ((RegSmsCodeView) getView()).hideDialog();
                    }
                }

                public void handleSendResult(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16006,
                            new Class[]{String.class}, void.class).isSupported) {
                        return;
                    }
                    try {
                        // Any Throwable from parsing or from the branches below lands in the
                        // catch, so the view still gets a failure callback.
                        SmsResModel smsResModel = new Gson().fromJson(result, SmsResModel.class);
                        // Only the exact string "0" counts as success; a null code or "1" takes
                        // the failure branch.
                        if (TextUtils.equals("0", smsResModel.code)) {
                            if (isViewAttached()) {
                                ((RegSmsCodeView) getView()).onSmsSendSucceeded(smsResModel);
                            }
                        } else {
                            // The text shown to the user is built from server_message, message and
                            // code; the rest of the parsed model, captcha_key included, is passed
                            // on unchanged.
                            smsResModel.custom_message = ErrorFactory.create(smsResModel.server_message, smsResModel.message, smsResModel.code);
                            if (isViewAttached()) {
                                ((RegSmsCodeView) getView()).onSmsSendFailed(smsResModel);
                            }
                        }
                    } catch (Throwable th) {
                        // Fallback reply with code "-11" and a fixed message, used when the body
                        // could not be handled.
                        SmsResModel smsResModel2 = new SmsResModel();
                        smsResModel2.custom_message = "前方拥堵请稍候";
                        smsResModel2.code = String.valueOf(-11);
                        if (isViewAttached()) {
                            ((RegSmsCodeView) getView()).onSmsSendFailed(smsResModel2);
                        }
                    }
                }
            });
        }
    }

    public void loginWithSmsCode(final String phone, String countryCode, String captchaKey, String smsCode) {
        if (PatchProxy.proxy(new Object[]{phone, countryCode, captchaKey, smsCode}, this, changeQuickRedirect, false,
                15997, new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // getLocalizedString in validateSmsInput uses the view's Context, so there is nothing to
        // do without a view.
        if (isNotViewAttached()) {
            return;
        }
        // An empty or null code only shows a toast; no request is made and no tracking event is
        // sent.
        if (validateSmsInput(smsCode)) {
            ((RegSmsCodeView) getView()).showDialog();
            smsCodeModel.execute(buildLoginParams(phone, countryCode, captchaKey, smsCode), new ModelCallback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16013,
                            new Class[]{Object.class}, void.class).isSupported) {
                        return;
                    }
                    handleLoginResult(response);
                }

                @Override
                public void onFailure(String errorMessage, int errorCode) {
                    if (PatchProxy.proxy(new Object[]{errorMessage, new Integer(errorCode)}, this, changeQuickRedirect,
                            false, 16011, new Class[]{String.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    // Transport failures are tracked as a register finish with result "0" and the
                    // error message, before the view is told.
                    UserInfoModel userModel = new UserInfoModel();
                    userModel.custom_message = errorMessage;
                    userModel.code = String.valueOf(errorCode);
                    EventTracker.track("register", "finish", EventType.API,
                            new TrackParamsBuilder().put("message", errorMessage).put("result", "0")
                                    .build());
                    if (isViewAttached()) {
                        ((RegSmsCodeView) getView()).onRegisterResult(userModel);
                    }
                }

                @Override
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16012, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    if (isViewAttached()) {
                        ((RegSmsCodeView) getView()).hideDialog();
                    }
                }

                public void handleLoginResult(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16010,
                            new Class[]{String.class}, void.class).isSupported) {
                        return;
                    }
                    try {
                        UserInfoModel userModel = new Gson().fromJson(result, UserInfoModel.class);
                        // Set on every parsed reply, success or not; "2" is the same type string
                        // that saveUser receives below.
                        userModel.login_type = "2";
                        userModel.isReg = "true";
                        if (TextUtils.equals("0", userModel.code)) {
                            // is_new "true" is tracked as "1"; anything else, null included, as
                            // "0".
                            EventTracker.track("register", "finish", EventType.API,
                                    new TrackParamsBuilder().put("is_new",
                                            "true".equals(userModel.is_new) ? "1" : "0")
                                            .put("result", "1").build());
                            // When UserInfoUtils.paid returns true, this branch neither saves the
                            // account nor calls onRegisterSucceeded.
                            if (!UserInfoUtils.paid(userModel, ((RegSmsCodeView) getView()).getContext())) {
                                // Saves only when uid and access_key are both non-empty, storing a
                                // clone of the model under the uid with type "2".
                                if (checkCanSave(SmsRegPresenter.this, userModel)) {
                                    UserDbManager.getInstance().saveUser(userModel.uid, "2", (UserInfoModel) userModel.clone());
                                }
                                if (isViewAttached()) {
                                    ((RegSmsCodeView) getView()).onRegisterSucceeded(userModel);
                                }
                            }
                        } else {
                            // The success tracking above and this failure tracking both record the
                            // register finish; here result is "0" and the built message is
                            // attached.
                            userModel.custom_message = ErrorFactory.create(userModel.server_message, userModel.message, userModel.code);
                            EventTracker.track("register", "finish", EventType.API,
                                    new TrackParamsBuilder().put("message", userModel.custom_message)
                                            .put("result", "0").build());
                            if (isViewAttached()) {
                                ((RegSmsCodeView) getView()).onRegisterResult(userModel);
                            }
                        }
                    } catch (Throwable th) {
                        // Parsing or handling errors end up here with code "-11" and a fixed
                        // message. Unlike the onFailure path, this is not tracked.
                        UserInfoModel userModel2 = new UserInfoModel();
                        userModel2.custom_message = "前方拥堵请稍候";
                        userModel2.code = String.valueOf(-11);
                        if (isViewAttached()) {
                            ((RegSmsCodeView) getView()).onRegisterResult(userModel2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Static bridge to isCanSave so the anonymous callback can query its outer presenter; being
     * static, it passes null as the proxy target and true as the static flag.
     */
    public static boolean checkCanSave(SmsRegPresenter presenter, UserInfoModel userModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{presenter, userModel}, null, changeQuickRedirect,
                true, 16005, new Class[]{SmsRegPresenter.class, UserInfoModel.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return presenter.isCanSave(userModel);
    }

    /**
     * Builds the send request body. For example, otpType T, phone P and country C give otp_type=T,
     * otp_channel_no=P, country_code=C, otp_channel_category=tel and version=3.
     */
    public final Map<String, Object> buildOtpParams(String otpType, String phone, String countryCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{otpType, phone, countryCode}, this,
                changeQuickRedirect, false, 16002, new Class[]{String.class, String.class, String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("otp_type", otpType);
        map.put("otp_channel_no", phone);
        map.put("country_code", countryCode);
        map.put("otp_channel_category", "tel");
        // "3" lines up with the v3 suffix on both request paths.
        map.put("version", "3");
        return map;
    }

    public final Map<String, Object> buildLoginParams(String phone, String countryCode, String captchaKey, String smsCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phone, countryCode, captchaKey, smsCode}, this,
                changeQuickRedirect, false, 16003,
                new Class[]{String.class, String.class, String.class, String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // The login request sends phone as "mobile", not the otp_channel_no key used when sending
        // the code.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("country_code", countryCode);
        map.put("captcha_key", captchaKey);
        map.put("otp", smsCode);
        map.put("version", "3");
        // Extra fields are added through CommonParamUtils.paramAddBDInfo only while the stored
        // "activate" flag is true.
        if (LocalCache.getInstance().isFlagSet("activate")) {
            CommonParamUtils.paramAddBDInfo(map);
        }
        return map;
    }

    /**
     * The phone is checked before consent, so an empty phone shows only the phone prompt even when
     * consent is also missing. The result is true only for a non-empty phone with isAgree set.
     */
    public final boolean validatePhoneInput(String phone, boolean isAgree) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phone, new Byte(isAgree ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 15998, new Class[]{String.class, boolean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_phone_input"));
            return false;
        } else if (isAgree) {
            return true;
        } else {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_terms"));
            return false;
        }
    }

    /**
     * Only emptiness is checked; any non-empty code, whatever its length or characters, passes.
     */
    public final boolean validateSmsInput(String smsCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{smsCode}, this, changeQuickRedirect, false, 15999,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (!TextUtils.isEmpty(smsCode)) {
            return true;
        } else {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_sms_input"));
            return false;
        }
    }

    /**
     * True only for a non-null model whose uid and access_key are both non-empty; either one
     * missing blocks the save.
     */
    public final boolean isCanSave(UserInfoModel model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 16001,
                new Class[]{UserInfoModel.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (model == null || TextUtils.isEmpty(model.uid) || TextUtils.isEmpty(model.access_key)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Resolves the key to a string resource id through ResourceUtil in the view's Context, so it
     * needs an attached RegSmsCodeView.
     */
    public final String getLocalizedString(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 16000,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return ((RegSmsCodeView) getView()).getContext().getString(ResourceUtil.getStringId(((RegSmsCodeView) getView()).getContext(), key));
    }

}
