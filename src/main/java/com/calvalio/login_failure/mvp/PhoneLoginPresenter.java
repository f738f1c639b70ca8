/*
 * Presenter for a phone-number login screen: it requests an SMS one-time code and then logs in
 * with that code, reporting both results to an AgainLoginSmsCodeView. Each public action checks
 * that a view is attached, validates input with toasts, shows a dialog, builds a parameter map and
 * hands it to a model with an anonymous ModelCallback. The callback parses the JSON reply into a
 * result model and calls onSmsCodeSent or onLoginSuccess when the code is "0", and
 * onSmsCodeFailed or onLoginResult otherwise; hideDialog
 * follows in onComplete. Every method first consults PatchProxy, and when it reports isSupported,
 * the proxied result replaces the method body.
 */
package com.calvalio.login_failure.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.login_failure.model.SmsResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Both requests share the two model instances created in the initializer, so they carry the same
 * service and page names for the presenter's whole life.
 */
public class PhoneLoginPresenter extends BasePresenter<AgainLoginSmsCodeView> {
    /**
     * Static hook shared by every PatchProxy call in this class; each method passes it with its
     * own distinct integer constant and parameter type list.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SmsCodeModel smsCodeModel;
    public PhoneLoginModel phoneLoginModel;

    {
        smsCodeModel = new SmsCodeModel();
        smsCodeModel.setServiceName(serviceName);
        smsCodeModel.setPageName(pageName);
        phoneLoginModel = new PhoneLoginModel();
        phoneLoginModel.setServiceName(serviceName);
        phoneLoginModel.setPageName(pageName);
    }

    /**
     * Static wrapper whose proxy slot is separate from isCanSave's, so either can be replaced on
     * its own; without a replacement it just delegates.
     */
    public static boolean canSaveUser(PhoneLoginPresenter presenter, UserInfoModel userInfoModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{presenter, userInfoModel}, null, changeQuickRedirect, true, 15464, new Class[]{PhoneLoginPresenter.class, UserInfoModel.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return presenter.isCanSave(userInfoModel);
    }

    /**
     * A user is saved only when the model exists and both uid and access_key are non-empty; a null
     * model or an empty key gives false.
     */
    public final boolean isCanSave(UserInfoModel userInfoModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 15461, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.uid) && !TextUtils.isEmpty(userInfoModel.access_key)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the code-request body; the phone number goes in as otp_channel_no, and
     * otp_channel_category is always "tel" with version "3".
     */
    public final Map<String, Object> buildOtpParams(String otpType, String otpChannelNo, String countryCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{otpType, otpChannelNo, countryCode}, this, changeQuickRedirect, false, 15462, new Class[]{String.class, String.class, String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // A fresh HashMap per call, so callers may mutate the returned map without affecting later
        // requests.
        Map<String, Object> params = new HashMap<>();
        params.put("otp_type", otpType);
        params.put("otp_channel_no", otpChannelNo);
        params.put("country_code", countryCode);
        params.put("otp_channel_category", "tel");
        params.put("version", "3");
        return params;
    }

    /**
     * Builds the login body from the raw inputs with version "3"; nothing here trims or validates
     * the values, since checkLoginInputs has already rejected empty ones.
     */
    public final Map<String, Object> buildLoginParams(String mobile, String countryCode, String captchaKey, String otp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mobile, countryCode, captchaKey, otp}, this, changeQuickRedirect, false, 15463, new Class[]{String.class, String.class, String.class, String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("country_code", countryCode);
        params.put("captcha_key", captchaKey);
        params.put("otp", otp);
        params.put("version", "3");
        // The extra parameters from CommonParamUtils.paramAddBDInfo are added only when the stored
        // "activate" config flag is true.
        if (LocalCache.getInstance().isFlagSet("activate")) {
            CommonParamUtils.paramAddBDInfo(params);
        }
        return params;
    }

    /**
     * isCheck is the terms-agreement flag; with no view attached, or when validation fails,
     * nothing is sent and no dialog appears.
     */
    public void sendSmsCode(String otpType, String phoneNumber, String countryCode, boolean isCheck) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the proxy's Object array, while its
        // declared type stays Boolean.TYPE.
        if (!PatchProxy.proxy(new Object[]{otpType, phoneNumber, countryCode, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15456, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (!isNotViewAttached()) {
                if (checkPhoneAndTerms(phoneNumber, isCheck)) {
                    // The dialog is shown before the request is queued; the callback's onComplete
                    // is the only place that hides it.
                    getView().showDialog();
                    Map<String, Object> params = buildOtpParams(otpType, phoneNumber, countryCode);
                    ModelCallback callback = new ModelCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15468, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The reply is cast to String here, outside the try block in
                            // handleSmsResponse.
                            handleSmsResponse((String) data);
                        }

                        public void handleSmsResponse(String data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15465, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            try {
                                // Any parse or field-access failure, including a reply that yields
                                // no model, lands in the catch block below.
                                SmsResModel smsResModel = new Gson().fromJson(data, SmsResModel.class);
                                // Code "0" means success, and the parsed model goes to the view
                                // unchanged; any other code gets a display message built from
                                // server_message, message and code.
                                if (TextUtils.equals("0", smsResModel.code)) {
                                    if (PhoneLoginPresenter.this.isViewAttached()) {
                                        PhoneLoginPresenter.this.getView().onSmsCodeSent(smsResModel);
                                        return;
                                    }
                                    return;
                                }
                                smsResModel.custom_message = ErrorFactory.create(smsResModel.server_message, smsResModel.message, smsResModel.code);
                                if (PhoneLoginPresenter.this.isViewAttached()) {
                                    PhoneLoginPresenter.this.getView().onSmsCodeFailed(smsResModel);
                                }
                            } catch (Throwable th) {
                                // Logs the failure under the "phone_login" tag, then reports a
                                // fixed fallback message with code -11 so the view always receives
                                // an error model.
                                UserInfoUtils.logExData("phone_login", th);
                                SmsResModel smsResModel2 = new SmsResModel();
                                smsResModel2.custom_message = "前方拥堵请稍候";
                                smsResModel2.code = String.valueOf(-11);
                                if (PhoneLoginPresenter.this.isViewAttached()) {
                                    PhoneLoginPresenter.this.getView().onSmsCodeFailed(smsResModel2);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 15466, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            SmsResModel smsResModel = new SmsResModel();
                            smsResModel.custom_message = msg;
                            smsResModel.code = String.valueOf(code);
                            if (PhoneLoginPresenter.this.isViewAttached()) {
                                PhoneLoginPresenter.this.getView().onSmsCodeFailed(smsResModel);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // The view is hidden only when no proxy replacement ran and the view
                            // is still attached, since the screen may have been detached while the
                            // request was in flight.
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15467, new Class[0], Void.TYPE).isSupported && PhoneLoginPresenter.this.isViewAttached()) {
                                PhoneLoginPresenter.this.getView().hideDialog();
                            }
                        }
                    };
                    // The code request goes out through phoneLoginModel with the OTP parameter
                    // map.
                    this.phoneLoginModel.execute(params, callback);
                }
            }
        }
    }

    /**
     * Same flow as sendSmsCode but validated by checkLoginInputs; all of phone number, captcha key
     * and code must be non-empty.
     */
    public void loginWithSms(String phonenum, String countryCode, String captchaKey, String otp) {
        if (!PatchProxy.proxy(new Object[]{phonenum, countryCode, captchaKey, otp}, this, changeQuickRedirect, false, 15457, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            if (!isNotViewAttached()) {
                if (checkLoginInputs(phonenum, otp, captchaKey)) {
                    getView().showDialog();
                    Map<String, Object> params = buildLoginParams(phonenum, countryCode, captchaKey, otp);
                    ModelCallback callback = new ModelCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15472, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleLoginResponse((String) data);
                        }

                        public void handleLoginResponse(String data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15469, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            try {
                                // login_type is set to "2" right after parsing, before the code is
                                // checked, so error models carry it as well.
                                UserInfoModel userInfoModel = new Gson().fromJson(data, UserInfoModel.class);
                                userInfoModel.login_type = "2";
                                if (TextUtils.equals(userInfoModel.code, "0")) {
                                    // Set only on a successful login, which flips a shared static
                                    // flag in CommonParamUtils for later requests.
                                    CommonParamUtils.addBDInfo = true;
                                    // When UserInfoUtils.paid returns true, handling stops here:
                                    // the user is not saved and onLoginSuccess is not called.
                                    if (UserInfoUtils.paid(userInfoModel, PhoneLoginPresenter.this.getView().getContext())) {
                                        return;
                                    }
                                    // Goes through the static canSaveUser wrapper, so a user with
                                    // an empty uid or access_key is never stored, though
                                    // onLoginSuccess still follows.
                                    if (PhoneLoginPresenter.canSaveUser(PhoneLoginPresenter.this, userInfoModel)) {
                                        // Stores a clone under the uid with type "2", so later
                                        // changes to the model passed to onLoginSuccess do not alter
                                        // the saved copy.
                                        UserDbManager.getInstance().saveUser(userInfoModel.uid, "2", (UserInfoModel) userInfoModel.clone());
                                    }
                                    if (PhoneLoginPresenter.this.isViewAttached()) {
                                        PhoneLoginPresenter.this.getView().onLoginSuccess(userInfoModel);
                                        return;
                                    }
                                    return;
                                }
                                userInfoModel.custom_message = ErrorFactory.create(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                                if (PhoneLoginPresenter.this.isViewAttached()) {
                                    PhoneLoginPresenter.this.getView().onLoginResult(userInfoModel);
                                }
                            } catch (Throwable th) {
                                // Same fallback as the code request: log under "phone_login" and
                                // report code -11 with a fixed message in a new UserInfoModel.
                                UserInfoUtils.logExData("phone_login", th);
                                UserInfoModel userInfoModel2 = new UserInfoModel();
                                userInfoModel2.custom_message = "前方拥堵请稍候";
                                userInfoModel2.code = String.valueOf(-11);
                                if (PhoneLoginPresenter.this.isViewAttached()) {
                                    PhoneLoginPresenter.this.getView().onLoginResult(userInfoModel2);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 15470, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            UserInfoModel errorModel = new UserInfoModel();
                            errorModel.custom_message = msg;
                            errorModel.code = String.valueOf(code);
                            if (PhoneLoginPresenter.this.isViewAttached()) {
                                PhoneLoginPresenter.this.getView().onLoginResult(errorModel);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15471, new Class[0], Void.TYPE).isSupported && PhoneLoginPresenter.this.isViewAttached()) {
                                PhoneLoginPresenter.this.getView().hideDialog();
                            }
                        }
                    };
                    // The login request goes out through smsCodeModel with the login parameter
                    // map.
                    this.smsCodeModel.execute(params, callback);
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: an empty number shows the phone-input tip
     * and wins over a missing agreement. For example, ("", false) shows only the phone tip.
     */
    public final boolean checkPhoneAndTerms(String phoneNumber, boolean isAgreeV) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phoneNumber, new Byte(isAgreeV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15458, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getResString("gsc_string_tip_phone_input"));
            return false;
        } else if (isAgreeV) {
            return true;
        } else {
            ToastUtils.showToast(getResString("gsc_string_tip_terms"));
            return false;
        }
    }

    /**
     * The order is phone, captcha key, then SMS code, so with all three empty only the phone-input
     * toast appears; a captcha key is required before the SMS code is even checked.
     */
    public final boolean checkLoginInputs(String phoneNumber, String smsCode, String captchaKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phoneNumber, smsCode, captchaKey}, this, changeQuickRedirect, false, 15459, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getResString("gsc_string_tip_phone_input"));
            return false;
        } else if (TextUtils.isEmpty(captchaKey)) {
            ToastUtils.showToast(getResString("gsc_string_get_safe_code"));
            return false;
        } else if (!TextUtils.isEmpty(smsCode)) {
            return true;
        } else {
            ToastUtils.showToast(getResString("gsc_string_tip_sms_input"));
            return false;
        }
    }

    /**
     * Looks up the string's resource id by name through ResourceUtil and then loads it from the
     * view's context, so it needs an attached view; callers invoke it only after the attachment
     * check.
     */
    public final String getResString(String keyName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyName}, this, changeQuickRedirect, false, 15460, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), keyName));
    }
}
