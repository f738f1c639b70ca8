/*
 * Drives phone binding for a tourist account in two steps: request a one-time code, then submit
 * the code to bind the phone. sendSmsCode and bindTelephone each validate input with toasts, show
 * a dialog, build a request map and run TouristUpgradeModel or SmsCodeModel. The model callback
 * parses the JSON reply, reports success or failure to the attached TouristAccountUpgradeView and
 * hides the dialog in onComplete. A successful bind updates the caller's UserInfoModel, saves it
 * when it holds a uid and access key, and clears the tourist data. attachView must run first so
 * both models carry the presenter's names and getView resolves.
 */
package com.calvalio.tourist.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.IAccountMoveService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.tourist.model.SmsResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TouristLoginPresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both models are created with the presenter and reused for every request; attachTouristView
     * stamps the service and page names onto them.
     */
    public TouristUpgradeModel upgradeModel = new TouristUpgradeModel();
    public SmsCodeModel smsCodeModel = new SmsCodeModel();

    /**
     * Static entry that the bind callback uses to reach isCanSave on the given presenter.
     */
    public static boolean checkCanSave(TouristLoginPresenter presenter, UserInfoModel userInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{presenter, userInfo}, null, changeQuickRedirect, true, 17830, new Class[]{TouristLoginPresenter.class, UserInfoModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return presenter.isCanSave(userInfo);
    }

    @Override
    public void attachView(BaseView mvpView) {
        if (PatchProxy.proxy(new Object[]{mvpView}, this, changeQuickRedirect, false, 17829, new Class[]{BaseView.class}, Void.TYPE).isSupported) {
            return;
        }
        // A view that is not a TouristAccountUpgradeView throws ClassCastException here.
        attachTouristView((TouristAccountUpgradeView) mvpView);
    }

    public void attachTouristView(TouristAccountUpgradeView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17820, new Class[]{TouristAccountUpgradeView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base attach runs first; then the presenter's serviceName and pageName are copied
        // onto both models so every later request carries them.
        super.attachView(view);
        this.upgradeModel.setServiceName(this.serviceName);
        this.upgradeModel.setPageName(this.pageName);
        this.smsCodeModel.setServiceName(this.serviceName);
        this.smsCodeModel.setPageName(this.pageName);
    }

    public void sendSmsCode(String otpType, String phoneNumber, String countryCode, boolean isCheck) {
        // The view check comes before validation in this short-circuit because the validation
        // toasts read strings through getView().getContext(), which needs an attached view.
        if (PatchProxy.proxy(new Object[]{otpType, phoneNumber, countryCode, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17821, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported || isNotViewAttached() || !isPhoneAndTermsValid(phoneNumber, isCheck)) {
            return;
        }
        ((TouristAccountUpgradeView) getView()).showDialog();
        // otpType, phone number and country code go into the map together with a fixed channel
        // category and version; see buildSendCodeParams.
        Map<String, Object> params = buildSendCodeParams(otpType, phoneNumber, countryCode);
        this.upgradeModel.execute(params, new ModelCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Parses the body into SmsResModel. Code "0" reports success with the parsed model,
            // including its captcha_key. Any other code reports failure with custom_message built
            // from server_message, message and code.
            public void handleSendResponse(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17831, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    Gson json = new Gson();
                    SmsResModel sMSModel = json.fromJson(result, SmsResModel.class);
                    // TextUtils.equals treats a null code as unequal, so a reply without a code
                    // takes the failure branch.
                    if (TextUtils.equals("0", sMSModel.code)) {
                        if (TouristLoginPresenter.this.isViewAttached()) {
                            ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).onSendCodeSuccess(sMSModel);
                        }
                    } else {
                        sMSModel.custom_message = ErrorFactory.create(sMSModel.server_message, sMSModel.message, sMSModel.code);
                        if (TouristLoginPresenter.this.isViewAttached()) {
                            ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).onSendCodeFailure(sMSModel);
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable is logged and replaced by a fixed message with code -11, so
                    // the view still gets a failure report. This includes a parse error or a null
                    // model from fromJson, which fails when its code is read.
                    UserInfoUtils.logExData("tourist_login", e);
                    SmsResModel sMSModel2 = new SmsResModel();
                    sMSModel2.custom_message = "前方拥堵请稍候";
                    sMSModel2.code = String.valueOf(-11);
                    if (TouristLoginPresenter.this.isViewAttached()) {
                        ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).onSendCodeFailure(sMSModel2);
                    }
                }
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onSuccess(Object s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 17834, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSendResponse((String) s);
            }

            // Wraps the model's message and integer code in a new SmsResModel; for example,
            // errorCode -10001 becomes code "-10001".
            @Override // com.calvalio.base.mvp.ModelCallback
            public void onFailure(String custom_message, int errorCode) {
                if (PatchProxy.proxy(new Object[]{custom_message, Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 17832, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                SmsResModel smsInfo = new SmsResModel();
                smsInfo.custom_message = custom_message;
                smsInfo.code = String.valueOf(errorCode);
                if (TouristLoginPresenter.this.isViewAttached()) {
                    ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).onSendCodeFailure(smsInfo);
                }
            }

            // Hides the dialog shown in sendSmsCode; the models call this after every success and
            // every failure.
            @Override // com.calvalio.base.mvp.ModelCallback
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17833, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (TouristLoginPresenter.this.isViewAttached()) {
                    ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).hideDialog();
                }
            }
        });
    }

    public void bindTelephone(String accessKey, String phoneNumber, String countryId, String captchaKey, String smsCode, final UserInfoModel userInfo, int loginType) {
        // Returns without sending a request when the SMS code is empty; isSmsInputValid has
        // already shown the toast.
        if (PatchProxy.proxy(new Object[]{accessKey, phoneNumber, countryId, captchaKey, smsCode, userInfo, Integer.valueOf(loginType)}, this, changeQuickRedirect, false, 17822, new Class[]{String.class, String.class, String.class, String.class, String.class, UserInfoModel.class, Integer.TYPE}, Void.TYPE).isSupported || isNotViewAttached() || !isSmsInputValid(smsCode)) {
            return;
        }
        ((TouristAccountUpgradeView) getView()).showDialog();
        // captchaKey and smsCode are sent as captcha_key and otp, alongside the access key, phone
        // and country id.
        Map<String, Object> params = buildBindParams(accessKey, phoneNumber, countryId, captchaKey, smsCode);
        this.smsCodeModel.execute(params, new ModelCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Parses the bind reply into a fresh UserInfoModel but reports success with the
            // caller's userInfo. Only code, message and custom_message are copied from the reply,
            // so uid and access_key stay as the caller supplied them.
            public void handleBindResponse(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17835, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    Gson json = new Gson();
                    UserInfoModel model = json.fromJson(result, UserInfoModel.class);
                    userInfo.code = model.code;
                    userInfo.message = model.message;
                    userInfo.custom_message = ErrorFactory.create(model.server_message, model.message, model.code);
                    if (TextUtils.equals("0", model.code)) {
                        // The bound account is no longer a tourist's: the session's user takes the
                        // login type saved for it.
                        userInfo.login_type = "2";
                        // Saves a clone under the "2" argument only when isCanSave finds both a
                        // uid and an access key. Otherwise the save is skipped, but the bind still
                        // reports success.
                        if (TouristLoginPresenter.checkCanSave(TouristLoginPresenter.this, userInfo)) {
                            UserDbManager.getInstance().saveUser(userInfo.uid, "2", (UserInfoModel) userInfo.clone());
                        }
                        // The tourist cleanup goes through the router. Any throwable here, such as
                        // a null service or a detached view, is swallowed so the success report
                        // below still runs.
                        try {
                            IAccountMoveService accountMoveApi = (IAccountMoveService) Router.getInstance().build("/gsc_android_library/AccountMove").navigation();
                            accountMoveApi.clearTourist(((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).getContext());
                        } catch (Throwable th) {
                        }
                        // Both branches return, so the failure handling below runs only for a code
                        // other than "0".
                        if (TouristLoginPresenter.this.isViewAttached()) {
                            ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).onBindSuccess(userInfo);
                            return;
                        }
                        return;
                    }
                    // For a code other than "0", the parsed model, not the caller's userInfo, goes
                    // to onBindFailure with its own custom_message.
                    model.custom_message = ErrorFactory.create(model.server_message, model.message, model.code);
                    if (TouristLoginPresenter.this.isViewAttached()) {
                        ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).onBindFailure(model);
                    }
                } catch (Throwable e) {
                    // Parse errors and any other throwable end in the same fixed message and code
                    // -11 as in the send flow.
                    UserInfoUtils.logExData("tourist_login", e);
                    UserInfoModel model2 = new UserInfoModel();
                    model2.custom_message = "前方拥堵请稍候";
                    model2.code = String.valueOf(-11);
                    if (TouristLoginPresenter.this.isViewAttached()) {
                        ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).onBindFailure(model2);
                    }
                }
            }

            @Override // com.calvalio.base.mvp.ModelCallback
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17838, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleBindResponse((String) result);
            }

            // As in the send flow, the model's message and integer code are wrapped in a new
            // UserInfoModel before onBindFailure.
            @Override // com.calvalio.base.mvp.ModelCallback
            public void onFailure(String custom_message, int errorCode) {
                if (PatchProxy.proxy(new Object[]{custom_message, Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 17836, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                UserInfoModel loginInfo = new UserInfoModel();
                loginInfo.custom_message = custom_message;
                loginInfo.code = String.valueOf(errorCode);
                if (TouristLoginPresenter.this.isViewAttached()) {
                    ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).onBindFailure(loginInfo);
                }
            }

            // Pairs with the showDialog call in bindTelephone and runs after either outcome.
            @Override // com.calvalio.base.mvp.ModelCallback
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17837, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (TouristLoginPresenter.this.isViewAttached()) {
                    ((TouristAccountUpgradeView) TouristLoginPresenter.this.getView()).hideDialog();
                }
            }
        });
    }

    public final boolean isCanSave(UserInfoModel userInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 17826, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True only when userInfo is non-null and both uid and access_key are non-empty; for
        // example, uid "123" with an empty access_key gives false.
        return userInfo == null || TextUtils.isEmpty(userInfo.uid) || TextUtils.isEmpty(userInfo.access_key) ? false : true;
    }

    public final boolean isPhoneAndTermsValid(String phoneNumber, boolean isCheck) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phoneNumber, new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17823, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The phone is checked before the terms box, so when both are missing only the phone toast
        // appears.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_phone_input"));
            return false;
        } else if (!isCheck) {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_terms"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only emptiness is checked; any non-empty string passes, whatever its length or characters.
     */
    public final boolean isSmsInputValid(String sms) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sms}, this, changeQuickRedirect, false, 17824, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(sms)) {
            ToastUtils.showToast(getLocalizedString("gsc_string_tip_sms_input"));
            return false;
        }
        return true;
    }

    public final String getLocalizedString(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 17825, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        TouristAccountUpgradeView view = (TouristAccountUpgradeView) getView();
        // Resolves the resource id by name through ResourceUtil and reads the string from the
        // view's context. Callers reach it only after the attachment check in sendSmsCode or
        // bindTelephone.
        return view.getContext().getString(ResourceUtil.getStringId(((TouristAccountUpgradeView) getView()).getContext(), key));
    }

    public final Map<String, Object> buildSendCodeParams(String otpType, String phoneNumber, String countryCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{otpType, phoneNumber, countryCode}, this, changeQuickRedirect, false, 17827, new Class[]{String.class, String.class, String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // The phone number is sent as otp_channel_no with otp_channel_category "tel" and version
        // "3"; a null argument is stored as a null value.
        Map<String, Object> params = new HashMap<>();
        params.put("otp_type", otpType);
        params.put("otp_channel_no", phoneNumber);
        params.put("country_code", countryCode);
        params.put("otp_channel_category", "tel");
        params.put("version", "3");
        return params;
    }

    public final Map<String, Object> buildBindParams(String accessKey, String phoneNumber, String countryId, String captchaKey, String smsCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessKey, phoneNumber, countryId, captchaKey, smsCode}, this, changeQuickRedirect, false, 17828, new Class[]{String.class, String.class, String.class, String.class, String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // countryId goes under country_id and the typed code under otp, with the same version "3"
        // as the send request.
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("tel", phoneNumber);
        params.put("country_id", countryId);
        params.put("captcha_key", captchaKey);
        params.put("otp", smsCode);
        params.put("version", "3");
        return params;
    }
}
