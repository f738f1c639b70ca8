/*
 * Runs a two-step phone binding for a ThreeNoPhoneView. First, sendSmsCode checks the phone number
 * and requests a one-time code. Then bindPhone checks the phone, captcha key and code and submits
 * the binding. Each step shows the view's dialog, builds a parameter map and passes it to a model
 * with an anonymous ModelCallback; that callback parses the JSON reply, reports success or failure
 * to the view, and hides the dialog in onComplete. The OTP request goes through phoneBindModel
 * (the otp/send path) and the bind request through smsCodeModel (the bind/tel path). attachView
 * must run first, because it configures both models, and both entry points return early while no
 * view is attached.
 */
package com.calvalio.three_no_account.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.three_no_account.model.SmsResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ThreeNoPhonePresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sends the bind request for bindPhone; its endpoint is the bind/tel path.
     */
    public SmsCodeModel smsCodeModel = new SmsCodeModel();
    /**
     * Sends the one-time-code request for sendSmsCode; its endpoint is the otp/send path.
     */
    public ThreeNoPhoneBindModel phoneBindModel = new ThreeNoPhoneBindModel();

    /**
     * Static entry point to isCanSave that takes the presenter explicitly; the bind callback calls
     * it with ThreeNoPhonePresenter.this.
     */
    public static boolean isModelSavable(ThreeNoPhonePresenter presenter, UserInfoModel userInfoModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{presenter, userInfoModel}, null, changeQuickRedirect, true, 17752, new Class[]{ThreeNoPhonePresenter.class, UserInfoModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return presenter.isCanSave(userInfoModel);
    }

    /**
     * Maps the six bindPhone arguments, in order, to access_key, uid, mobile, country_code,
     * captcha_key and otp, and fixes version to "3". HashMap accepts null, so a null argument is
     * sent as a null value rather than being dropped.
     */
    public final Map<String, Object> buildBindParams(String accessKey, String uid, String mobile, String countryCode, String captchaKey, String otp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessKey, uid, mobile, countryCode, captchaKey, otp}, this, changeQuickRedirect, false, 17750, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("access_key", accessKey);
        hashMap.put("uid", uid);
        hashMap.put("mobile", mobile);
        hashMap.put("country_code", countryCode);
        hashMap.put("captcha_key", captchaKey);
        hashMap.put("otp", otp);
        hashMap.put("version", "3");
        return hashMap;
    }

    /**
     * Maps sendSmsCode's arguments to otp_type, otp_channel_no (the phone number that
     * validatePhone checks) and country_code, and fixes otp_channel_category to "tel" and version
     * to "3".
     */
    public final Map<String, Object> buildOtpParams(String otpType, String mobile, String countryCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{otpType, mobile, countryCode}, this, changeQuickRedirect, false, 17749, new Class[]{String.class, String.class, String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("otp_type", otpType);
        hashMap.put("otp_channel_no", mobile);
        hashMap.put("country_code", countryCode);
        hashMap.put("otp_channel_category", "tel");
        hashMap.put("version", "3");
        return hashMap;
    }

    /**
     * Resolves the resource whose name is given through ResourceUtil and the view's Context. It
     * needs an attached view, which the callers ensure by checking isNotViewAttached before
     * validating.
     */
    public final String getResourceString(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 17747, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : ((ThreeNoPhoneView) getView()).getContext().getString(ResourceUtil.getStringId(((ThreeNoPhoneView) getView()).getContext(), name));
    }

    /**
     * Returns true only when the model is non-null and both uid and access_key are non-empty. For
     * example, uid "123" with an empty access_key gives false, so that reply is not stored.
     */
    public final boolean isCanSave(UserInfoModel userInfoModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 17748, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) ? false : true;
    }

    /**
     * Rejects only null or empty input and shows the phone-input tip; no format or length check is
     * made.
     */
    public final boolean validatePhone(String phone) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 17745, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getResourceString("gsc_string_tip_phone_input"));
            return false;
        }
        return true;
    }

    /**
     * Checks the phone, the captcha key and the SMS code in that order. The
     * first empty one shows its own toast and returns false, so each call shows at most one toast.
     * For example, phone "138…" with an empty captcha key stops at the second check, and the code
     * is never looked at.
     */
    public final boolean validateSmsInput(String phone, String captchaKey, String smsCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone, captchaKey, smsCode}, this, changeQuickRedirect, false, 17746, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getResourceString("gsc_string_phone_safe_input"));
            return false;
        } else if (TextUtils.isEmpty(captchaKey)) {
            ToastUtils.showToast(getResourceString("gsc_string_get_safe_code"));
            return false;
        } else if (!TextUtils.isEmpty(smsCode)) {
            return true;
        } else {
            ToastUtils.showToast(getResourceString("gsc_string_tip_sms_input"));
            return false;
        }
    }

    /**
     * Attaches through the base class, then copies the presenter's serviceName and pageName onto
     * both models. Nothing else in this class sets those names, so requests made before attaching
     * would carry unset values.
     */
    public void attachBindView(ThreeNoPhoneView threeNoPhoneView) {
        if (PatchProxy.proxy(new Object[]{threeNoPhoneView}, this, changeQuickRedirect, false, 17742, new Class[]{ThreeNoPhoneView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachView(threeNoPhoneView);
        this.phoneBindModel.setServiceName(serviceName);
        this.phoneBindModel.setPageName(pageName);
        this.smsCodeModel.setPageName(pageName);
        this.smsCodeModel.setServiceName(serviceName);
    }

    @Override
    public void attachView(BaseView baseView) {
        if (PatchProxy.proxy(new Object[]{baseView}, this, changeQuickRedirect, false, 17751, new Class[]{BaseView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Casts to ThreeNoPhoneView, so attaching any other BaseView throws ClassCastException.
        attachBindView((ThreeNoPhoneView) baseView);
    }

    public void bindPhone(final String accessKey, final String uid, String mobile, String countryCode, String captchaKey, String otp) {
        // Returns silently when the proxy handles the call, no view is attached, or validation
        // fails. Validation sees mobile, captcha_key and otp, which are the third, fifth and sixth
        // arguments.
        if (PatchProxy.proxy(new Object[]{accessKey, uid, mobile, countryCode, captchaKey, otp}, this, changeQuickRedirect, false, 17744, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported || isNotViewAttached() || !validateSmsInput(mobile, captchaKey, otp)) {
            return;
        }
        ((ThreeNoPhoneView) getView()).showDialog();
        // The dialog shown just above is hidden only in onComplete, which the model calls after
        // every success or failure.
        Map<String, Object> buildBindParams = buildBindParams(accessKey, uid, mobile, countryCode, captchaKey, otp);
        ModelCallback bindCallback = new ModelCallback() { 
            public static ChangeQuickRedirect changeQuickRedirect;

            // Parses the reply into a UserInfoModel and tags it with login_type "2". Code "0"
            // means the bind succeeded; any other code is a rejection from the server.
            public void handleBindResponse(String json) {
                if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 17757, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    UserInfoModel userInfoModel = new Gson().fromJson(json, UserInfoModel.class);
                    userInfoModel.login_type = "2";
                    if (TextUtils.equals("0", userInfoModel.code)) {
                        // Stores a clone of the model under its uid with login type "2", but only
                        // when isCanSave passes. A success reply that lacks uid or access_key
                        // still reaches onBindSuccess but is not stored.
                        if (ThreeNoPhonePresenter.isModelSavable(ThreeNoPhonePresenter.this, userInfoModel)) {
                            com.calvalio.base.db.UserDbManager.getInstance().saveUser(userInfoModel.uid, "2", (UserInfoModel) userInfoModel.clone());
                        }
                        // The view may have detached by the time the callback runs, so every view
                        // call in these callbacks is guarded.
                        if (ThreeNoPhonePresenter.this.isViewAttached()) {
                            ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).onBindSuccess(userInfoModel);
                        }
                        EventTracker.track("triple_no", "bind_success", EventType.VIEW, null);
                    } else {
                        // Builds the user-facing text from server_message, message and code before
                        // handing the model to onBindFailed. This branch sends no tracking event,
                        // unlike the two other bind failure paths.
                        userInfoModel.custom_message = ErrorFactory.create(userInfoModel.server_message, userInfoModel.message, userInfoModel.code);
                        if (ThreeNoPhonePresenter.this.isViewAttached()) {
                            ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).onBindFailed(userInfoModel);
                        }
                    }
                } catch (Throwable th) {
                    // Any Throwable from parsing, saving or the view calls lands here. It is
                    // logged, then a new model with code -11 and a fixed message is reported to
                    // the view and tracked as bind_failed.
                    UserInfoUtils.logExData("phone_bind", th);
                    UserInfoModel userInfoModel2 = new UserInfoModel();
                    userInfoModel2.custom_message = "前方拥堵请稍候";
                    userInfoModel2.code = String.valueOf(-11);
                    if (ThreeNoPhonePresenter.this.isViewAttached()) {
                        ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).onBindFailed(userInfoModel2);
                    }
                    EventTracker.track("triple_no", "bind_failed", EventType.VIEW, new TrackParamsBuilder().put("message", "前方拥堵请稍候").build());
                }
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17759, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Hides the dialog that bindPhone opened; the model calls this after onSuccess or
                // onFailure.
                if (ThreeNoPhonePresenter.this.isViewAttached()) {
                    ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).hideDialog();
                }
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onFailure(String customMessage, int resultCode) {
                if (PatchProxy.proxy(new Object[]{customMessage, new Integer(resultCode)}, this, changeQuickRedirect, false, 17758, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Wraps the model's message and numeric code in a new UserInfoModel (for example,
                // -10001 becomes code "-10001"), reports it through onBindFailed, and tracks
                // bind_failed with the same message.
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.custom_message = customMessage;
                userInfoModel.code = String.valueOf(resultCode);
                if (ThreeNoPhonePresenter.this.isViewAttached()) {
                    ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).onBindFailed(userInfoModel);
                }
                EventTracker.track("triple_no", "bind_failed", EventType.VIEW, new TrackParamsBuilder().put("message", customMessage).build());
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17760, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The model delivers the raw JSON text. The cast sits outside handleBindResponse's
                // try block, so a non-String value would throw here instead of being caught.
                handleBindResponse((String) response);
            }
        };
        // The bind parameters go through smsCodeModel, whose endpoint is the bind/tel path.
        this.smsCodeModel.execute(buildBindParams, bindCallback);
    }

    public void sendSmsCode(final String otpType, final String mobile, String countryCode) {
        // Returns early under the same conditions as bindPhone; only the phone number, the second
        // argument sent as otp_channel_no, is validated.
        if (PatchProxy.proxy(new Object[]{otpType, mobile, countryCode}, this, changeQuickRedirect, false, 17743, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported || isNotViewAttached() || !validatePhone(mobile)) {
            return;
        }
        ((ThreeNoPhoneView) getView()).showDialog();
        // The first argument becomes otp_type and the third becomes country_code; neither is
        // checked before sending.
        Map<String, Object> buildOtpParams = buildOtpParams(otpType, mobile, countryCode);
        ModelCallback smsCallback = new ModelCallback() { 
            public static ChangeQuickRedirect changeQuickRedirect;

            // Parses the reply into an SmsResModel. On code "0", the model with its captcha_key
            // goes to onSendSmsSuccess. Otherwise, custom_message is built from server_message,
            // message and code, and onSendSmsFailed is called.
            public void handleSmsResponse(String json) {
                if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 17753, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    SmsResModel smsResModel = new Gson().fromJson(json, SmsResModel.class);
                    if (TextUtils.equals("0", smsResModel.code)) {
                        if (ThreeNoPhonePresenter.this.isViewAttached()) {
                            ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).onSendSmsSuccess(smsResModel);
                        }
                    } else {
                        smsResModel.custom_message = ErrorFactory.create(smsResModel.server_message, smsResModel.message, smsResModel.code);
                        if (ThreeNoPhonePresenter.this.isViewAttached()) {
                            ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).onSendSmsFailed(smsResModel);
                        }
                    }
                } catch (Throwable th) {
                    // Parse or view errors are logged and replaced by a model with code -11 and a
                    // fixed message. No tracking event is sent on any failure in this OTP flow.
                    UserInfoUtils.logExData("phone_bind", th);
                    SmsResModel smsResModel2 = new SmsResModel();
                    smsResModel2.custom_message = "前方拥堵请稍候";
                    smsResModel2.code = String.valueOf(-11);
                    if (ThreeNoPhonePresenter.this.isViewAttached()) {
                        ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).onSendSmsFailed(smsResModel2);
                    }
                }
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17755, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Hides the dialog that sendSmsCode opened, after either outcome.
                if (ThreeNoPhonePresenter.this.isViewAttached()) {
                    ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).hideDialog();
                }
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onFailure(String customMessage, int resultCode) {
                if (PatchProxy.proxy(new Object[]{customMessage, new Integer(resultCode)}, this, changeQuickRedirect, false, 17754, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Same mapping as the bind flow's onFailure, but into an SmsResModel and without
                // tracking.
                SmsResModel smsResModel = new SmsResModel();
                smsResModel.custom_message = customMessage;
                smsResModel.code = String.valueOf(resultCode);
                if (ThreeNoPhonePresenter.this.isViewAttached()) {
                    ((ThreeNoPhoneView) ThreeNoPhonePresenter.this.getView()).onSendSmsFailed(smsResModel);
                }
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17756, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Casts the raw reply to String outside the parse try block, so a non-String value
                // throws here.
                handleSmsResponse((String) response);
            }
        };
        // The OTP parameters go through phoneBindModel, whose endpoint is the otp/send path.
        this.phoneBindModel.execute(buildOtpParams, smsCallback);
    }
}
