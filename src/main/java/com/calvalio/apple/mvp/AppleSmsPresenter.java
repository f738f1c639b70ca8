/*
 * Runs the phone-binding step after Apple sign-in. requestOtp asks bindModel to send a code, and
 * bindAppleAccount submits that code through smsCodeModel. Each path checks for an attached view,
 * validates input with a toast, shows a dialog and builds a parameter map. Model callbacks are
 * then routed to AppleBindView methods, and onComplete hides the dialog. attachView must run
 * first, since it passes serviceName and pageName to both models, and every view access casts to
 * AppleBindView.
 */
package com.calvalio.apple.mvp;

import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.apple.model.SmsResModel;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Apple 登录后发送验证码并绑定手机号
 */

public class AppleSmsPresenter extends BasePresenter {

    /**
     * Calls the OTP send endpoint and is used by requestOtp, while smsCodeModel calls the bind
     * endpoint and is used by bindAppleAccount.
     */
    public AppleBindModel bindModel = new AppleBindModel();
    public SmsCodeModel smsCodeModel = new SmsCodeModel();


    /**
     * The cast runs before anything is attached, so a view of another type throws
     * ClassCastException.
     */
    @Override
    public void attachView(BaseView view) {
        setupView((AppleBindView) view);
    }

    public void setupView(AppleBindView pxView) {
        super.attachView(pxView);
        // Both models get the serviceName and pageName values as they stand after
        // super.attachView.
        bindModel.setServiceName(serviceName);
        bindModel.setPageName(pageName);
        smsCodeModel.setServiceName(serviceName);
        smsCodeModel.setPageName(pageName);
    }

    public void requestOtp(String otpType, String phone, String countryCode, boolean isTerm) {

        // Returns silently without a view. Validation must come after this check because its
        // toasts read strings through the view's Context.
        if (isNotViewAttached()) return;
        if (!checkPhoneAndTerms(phone, isTerm)) {
            return;
        }
        ((AppleBindView) getView()).showDialog();
        Map<String, Object> params = buildOtpParams(otpType, phone, countryCode);
        bindModel.execute(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleSmsResponse(response);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                // Transport and non-JSON failures become a SmsResModel with errorCode as text, so
                // -10001 becomes "-10001", and the view handles them like server rejections.
                SmsResModel smsResModel = new SmsResModel();
                smsResModel.custom_message = msg;
                smsResModel.code = String.valueOf(errorCode);
                if (isViewAttached()) {
                    ((AppleBindView) getView()).onSmsCodeFailed(smsResModel);
                }
            }

            @Override
            public void onComplete() {
                // The model calls this after success or failure, so each request hides the dialog
                // it opened once.
                if (isViewAttached()) {
                    ((AppleBindView) getView()).hideDialog();
                }
            }


            private void handleSmsResponse(String response) {
                try {
                    SmsResModel smsResModel = new Gson().fromJson(response, SmsResModel.class);
                    // Only a code of exactly "0" counts as sent, and a missing code goes to the
                    // failure branch.
                    if (TextUtils.equals("0", smsResModel.code)) {
                        if (isViewAttached()) {
                            ((AppleBindView) getView()).onSmsCodeSent(smsResModel);
                        }
                    } else {
                        String errorMsg = ErrorFactory.create(smsResModel.server_message, smsResModel.message, smsResModel.code);
                        smsResModel.custom_message = errorMsg;
                        if (isViewAttached()) {
                            ((AppleBindView) getView()).onSmsCodeFailed(smsResModel);
                        }
                    }
                } catch (Throwable throwable) {
                    // Any Throwable from parsing or the view is logged under apple_login and
                    // replaced by a fixed message with code -11.
                    UserInfoUtils.logExData("apple_login", throwable);
                    SmsResModel res = new SmsResModel();
                    res.custom_message = "前方拥堵请稍候";
                    res.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        ((AppleBindView) getView()).onSmsCodeFailed(res);
                    }
                }
            }

        });
    }

    public void bindAppleAccount(String phone, String countryCode, String captcha, String smsCode, String openId) {
        if (isNotViewAttached()) return;
        // Only the SMS code is checked, and phone, captcha and openId go through unvalidated.
        if (!checkSmsInput(smsCode)) {
            return;
        }
        ((AppleBindView) getView()).showDialog();

        Map<String, Object> params = buildBindParams(phone, countryCode, captcha, smsCode, openId);
        smsCodeModel.execute(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleBindResponse(response);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                // Mirrors the send path: msg and errorCode are wrapped in a UserInfoModel for
                // onBindFailed.
                UserInfoModel model = new UserInfoModel();
                model.custom_message = msg;
                model.code = String.valueOf(errorCode);
                if (isViewAttached()) {
                    ((AppleBindView) getView()).onBindFailed(model);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    ((AppleBindView) getView()).hideDialog();
                }
            }


            private void handleBindResponse(String response) {
                try {
                    UserInfoModel model = new Gson().fromJson(response, UserInfoModel.class);
                    // login_type is set before the code check, so failure reports carry "3" as
                    // well.
                    model.login_type = "3";
                    if (TextUtils.equals("0", model.code)) {
                        // When paid returns true, saving and onBindSuccess are both skipped, while
                        // onComplete still hides the dialog.
                        if (UserInfoUtils.paid(model, ((AppleBindView) getView()).getContext())) return;
                        // The user is stored under uid with type "3" as a copy, only when uid and
                        // access_key are both present.
                        if (isCanSave(model)) {
                            UserDbManager.getInstance().saveUser(model.uid, "3", (UserInfoModel) model.clone());
                        }
                        if (isViewAttached()) {
                            ((AppleBindView) getView()).onBindSuccess(model);
                        }
                    } else {
                        String errorMsg = ErrorFactory.create(model.server_message, model.message, model.code);
                        model.custom_message = errorMsg;
                        if (isViewAttached()) {
                            ((AppleBindView) getView()).onBindFailed(model);
                        }
                    }
                } catch (Throwable throwable) {
                    UserInfoUtils.logExData("apple_login", throwable);
                    UserInfoModel res = new UserInfoModel();
                    res.custom_message = "前方拥堵请稍候";
                    res.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        ((AppleBindView) getView()).onBindFailed(res);
                    }
                }
            }
        });
    }

    /**
     * The phone is checked before terms, so at most one toast appears, and an empty phone hides
     * the terms prompt.
     */
    public final boolean checkPhoneAndTerms(String phone, boolean isTerm) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getStringByName("gsc_string_tip_phone_input"));
            return false;
        }
        if (!isTerm) {
            ToastUtils.showToast(getStringByName("gsc_string_tip_terms"));
            return false;
        }
        return true;
    }

    public final boolean checkSmsInput(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(getStringByName("gsc_string_tip_sms_input"));
            return false;
        }
        return true;
    }

    /**
     * Turns a resource name into an id through ResourceUtil, then into text, and needs an attached
     * AppleBindView.
     */
    public final String getStringByName(String str) {
        return ((AppleBindView) getView()).getContext().getString(ResourceUtil.getStringId(((AppleBindView) getView()).getContext(), str));

    }


    public final Map<String, Object> buildOtpParams(String otpType, String phone, String countryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("otp_type", otpType);
        params.put("otp_channel_no", phone);
        params.put("country_code", countryCode);
        // The channel category is fixed to "tel" and the API version to "3" for every request.
        params.put("otp_channel_category", "tel");
        params.put("version", "3");
        return params;
    }

    public final Map<String, Object> buildBindParams(String phone, String countryCode, String token, String smsCode, String openId) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("country_code", countryCode);
        // The token argument is sent as captcha_key.
        params.put("captcha_key", token);
        params.put("otp", smsCode);
        params.put("open_id", openId);
        params.put("apple_type", "2");
        params.put("version", "3");

        // Extra parameters are added through paramAddBDInfo only when the stored "activate" flag
        // is true.
        boolean b = LocalCache.getInstance().isFlagSet("activate");
        if (b) {
            CommonParamUtils.paramAddBDInfo(params);
        }
        return params;
    }

    public final boolean isCanSave(UserInfoModel model) {
        boolean canSave = true;
        // A null model, or an empty uid or access_key, yields false, so no incomplete user record
        // is saved.
        if (model == null || TextUtils.isEmpty(model.uid) || TextUtils.isEmpty(model.access_key)) {
            canSave = false;
        }
        return canSave;
    }


}
