/*
 * Runs the password-change screen in two steps: request an SMS code, then submit the new password,
 * each through its own model. modifyPwd encrypts the password on a worker thread, either through
 * ISecurityService or with an RSA key sent by the server, URL-encodes it and submits it. On codes
 * -662 and 60010 it calls itself again. Results reach ModifyPwdView through its success and fail
 * callbacks. hideDialog closes the dialog that modifyPwd opened.
 */
package com.calvalio.pwd_modify.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.Rsa;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ModifyPwdPresenter extends BasePresenter<ModifyPwdView> {

    /**
     * These are public and read through getModifyPwdModel, so replacing them changes which model
     * later submissions use.
     */
    public ModifyPwdModel modifyPwdModel;
    public ModifyPwdSmsModel modifyPwdSmsModel;

    /**
     * serviceName and pageName come from BasePresenter and are copied into each model once here;
     * later changes to them do not reach the models.
     */
    public ModifyPwdPresenter() {
        modifyPwdModel = new ModifyPwdModel();
        modifyPwdModel.setServiceName(serviceName);
        modifyPwdModel.setPageName(pageName);
        modifyPwdSmsModel = new ModifyPwdSmsModel();
        modifyPwdSmsModel.setServiceName(serviceName);
        modifyPwdSmsModel.setPageName(pageName);
    }

    /**
     * 获取短信验证码
     *
     * @param uid                           用户账号
     * @param img_code                      图片验证码
     * @param otp_type                      验证方式
     * @param otpChannelCategory            用于区分修改密码短信渠道
     */
    public void sendSmsCode(String uid, String img_code, String challenge, String validate, String seccode,
                            String ctoken, String otp_type, String otpChannelCategory) {
        Map<String, Object> params = buildSmsParams(uid, img_code, challenge, validate, seccode, ctoken, otp_type, otpChannelCategory);
        // A raw ModelCallback is used, so onSuccess casts the Object back to String.
        modifyPwdSmsModel.requestSmsCode(params, new ModelCallback() {
            @Override
            public void onSuccess(Object object) {
                parseSmsResponse((String) object);
            }

            private void parseSmsResponse(String response){
                try {
                    SmsResModel resModel = new Gson().fromJson(response, SmsResModel.class);
                    // Only the exact string "0" counts as success; any other code, including a
                    // missing one, takes the fail path with a message from ErrorFactory.
                    if (TextUtils.equals("0", resModel.code)) {
                        getView().onGetSmsCodeSuccess(resModel);
                    } else {
                        resModel.custom_message = ErrorFactory.create(resModel.server_message, resModel.message, resModel.code);
                        getView().onGetSmsCodeFail(resModel);
                        logData("getSmsCode", "modify", resModel.custom_message, uid, resModel.code, resModel.message);
                    }
                } catch (Exception e) {
                    SmsResModel smsResModel = new SmsResModel();
                    smsResModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                    smsResModel.code = String.valueOf(-11);
                    getView().onGetSmsCodeFail(smsResModel);
                    logData("getSmsCode", "modify", smsResModel.custom_message, uid, smsResModel.code, smsResModel.message);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                // A transport failure here only shows a toast; the view gets no fail callback,
                // though onComplete still hides the dialog.
                ToastUtils.showToast(message);
            }

            @Override
            public void onComplete() {
                getView().hideDialog();
            }
        });
    }

    /**
     * An image code replaces the challenge/validate/seccode trio. For example, img_code "1234"
     * sends img_code only, while an empty img_code sends all three, even if they are null. ctoken,
     * uid, otp_type, otp_channel_category and version "3" are always sent.
     */
    public final Map<String, Object> buildSmsParams(String uid, String img_code, String challenge, String validate, String seccode,
                                                    String ctoken, String otp_type, String otpChannelCategory) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(img_code)) {
            params.put("img_code", img_code);
        } else {
            params.put("challenge", challenge);
            params.put("validate", validate);
            params.put("seccode", seccode);
        }
        params.put("ctoken", ctoken);
        params.put("uid", uid);
        params.put("otp_type", otp_type);
        params.put("otp_channel_category", otpChannelCategory);
        params.put("version", "3");

        return params;
    }

    /**
     * 修改密码
     * @param uid           用户帐号
     * @param verifyType    验证方式
     * @param verifyKey     验证key
     * @param password      密码
     * @param againPwd      确认密码
     * @param otp           短信验证码
     */
    public void modifyPwd(final String uid, final String verifyType, final String verifyKey, final String password,
                          final String againPwd, final String otp, final ISecurityService securityService,
                          final CipherBaseResModel cipherModel, final int retryCount, final Activity activity) {
        // With no attached view it returns before showDialog, so no dialog is left open and no
        // request is made.
        if (isNotViewAttached()) {
            return;
        }
        getView().showDialog();
        // Encryption and parameter building run off the UI thread. Early failures post back
        // through activity.runOnUiThread so the view is updated on the main thread.
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String encodePwd;
                // A null cipherModel means no server key is known yet, so the security service
                // encrypts the password.
                if (cipherModel == null) {
                    HashMap<String, String> rsaResult = securityService.rsaRegEncrypt(password);
                    if (rsaResult == null) {
                        final ModifyPwdResModel resModel = new ModifyPwdResModel();
                        resModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                        resModel.code = String.valueOf(-11);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().onModifyPwdFail(resModel);
                                getView().hideDialog();
                            }
                        });
                        return;
                    } else {
                        encodePwd = rsaResult.get("rsa_cipher_str");
                        // An empty cipher string ends the flow with the service's own rsa_message.
                        // String.valueOf turns a missing rsa_code into the text "null".
                        if (TextUtils.isEmpty(encodePwd)) {
                            final ModifyPwdResModel resModel = new ModifyPwdResModel();
                            resModel.custom_message = rsaResult.get("rsa_message");
                            resModel.code = String.valueOf(rsaResult.get("rsa_code"));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().onModifyPwdFail(resModel);
                                    getView().hideDialog();
                                }
                            });
                            return;
                        }
                    }
                } else {
                    // Only the PEM header and footer are removed. Any line breaks inside the key
                    // are passed on to Rsa.encrypt unchanged.
                    String rsaPublicKey = cipherModel.cipher_key.replace("-----BEGIN PUBLIC KEY-----", "")
                            .replace("-----END PUBLIC KEY-----", "");
                    encodePwd = Rsa.encrypt(password, rsaPublicKey);
                }
                Map<String, Object> params;
                try {
                    // 密码与确认密码都使用同一个加密串
                    params = encodeModifyPwdParams(ModifyPwdPresenter.this,
                            uid, verifyType, verifyKey, encodePwd, encodePwd, otp);
                } catch (Throwable e) {
                    final ModifyPwdResModel resModel = new ModifyPwdResModel();
                    resModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                    resModel.code = String.valueOf(-11);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().onModifyPwdFail(resModel);
                            getView().hideDialog();
                        }
                    });
                    return;
                }
                getModifyPwdModel(ModifyPwdPresenter.this).requestModifyPwd(params, new ModelCallback() {
                    private boolean retried;
                    @Override
                    public void onSuccess(Object object) {
                        parseModifyPwdResponse((String) object);
                    }

                    private void parseModifyPwdResponse(String response){
                        try {
                            ModifyPwdResModel resModel = new Gson().fromJson(response, ModifyPwdResModel.class);
                            if (TextUtils.equals("0", resModel.code)) {
                                getView().onModifyPwdSuccess(resModel);
                                return;
                            }
                            // 服务端下发了公钥：用它重新加密后重试
                            if (TextUtils.equals(String.valueOf(-662), resModel.code)) {
                                // The same body is parsed again as CipherBaseResModel. If it has a
                                // cipher_key, the whole flow restarts with that key and retryCount
                                // 0. The plain password is passed again, not the earlier cipher
                                // text.
                                CipherBaseResModel cipherModel = new Gson().fromJson(response, CipherBaseResModel.class);
                                if (cipherModel != null && !TextUtils.isEmpty(cipherModel.cipher_key)) {
                                    retried = true;
                                    modifyPwd(uid, verifyType, verifyKey, password, againPwd, otp, securityService, cipherModel, 0, activity);
                                    return;
                                }
                            }
                            // 重新走安全服务加密，只重试一次
                            if (TextUtils.equals(String.valueOf(60010), resModel.code) && retryCount < 1) {
                                // Passing null for cipherModel sends the retry back through the
                                // security service. For example, the first call with retryCount 0
                                // gets 60010 and retries with 1; a second 60010 then fails the
                                // check and is reported below.
                                retried = true;
                                modifyPwd(uid, verifyType, verifyKey, password, againPwd, otp, securityService, null, retryCount + 1, activity);
                                return;
                            }
                            // The logged uid is left empty here, unlike the SMS path.
                            resModel.custom_message = ErrorFactory.create(resModel.server_message, resModel.message, resModel.code);
                            getView().onModifyPwdFail(resModel);
                            // The -11 catch below covers bodies that cannot be parsed and any
                            // exception thrown by the view callbacks.
                            logData("modifyPwd", "modify", resModel.custom_message, "", resModel.code, resModel.message);
                        } catch (Exception e) {
                            final ModifyPwdResModel resModel = new ModifyPwdResModel();
                            resModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                            resModel.code = String.valueOf(-11);
                            getView().onModifyPwdFail(resModel);
                            logData("modifyPwd", "modify", resModel.custom_message, "", resModel.code, resModel.message);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Unlike the SMS flow, a transport failure is wrapped in ModifyPwdResModel
                        // with the HTTP error code and reaches the view as onModifyPwdFail.
                        final ModifyPwdResModel resModel = new ModifyPwdResModel();
                        resModel.custom_message = message;
                        resModel.code = String.valueOf(code);
                        getView().onModifyPwdFail(resModel);
                        logData("modifyPwd", "modify", resModel.custom_message, "", resModel.code, resModel.message);
                    }

                    @Override
                    public void onComplete() {
                        // This hides the dialog after every network outcome unless a retry was
                        // started, in which case the retry's own completion hides it.
                        if (!retried) {
                            getView().hideDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * This static helper only delegates to the presenter's buildModifyPwdParams and passes its
     * exception through to the caller.
     */
    public static Map<String, Object> encodeModifyPwdParams(ModifyPwdPresenter presenter, String uid, String verifyType, String verifyKey,
                                                            String encodePwd, String encodeAgainPwd, String otp) throws UnsupportedEncodingException {
        return presenter.buildModifyPwdParams(uid, verifyType, verifyKey, encodePwd, encodeAgainPwd, otp);
    }

    public final Map<String, Object> buildModifyPwdParams(String uid, String verifyType, String verifyKey,
                                                          String pwd, String againPwd, String otp) throws UnsupportedEncodingException {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("verify_type", verifyType);
        // Both password fields are URL-encoded as UTF-8 before being sent. For example, "a+b="
        // becomes "a%2Bb%3D". modifyPwd passes the same cipher text for both.
        params.put("pwd", URLEncoder.encode(pwd, "UTF-8"));
        params.put("confirm_pwd", URLEncoder.encode(againPwd, "UTF-8"));
        params.put("captcha_key", verifyKey);
        params.put("otp", otp);
        params.put("version", "3");

        return params;
    }

    /**
     * This returns the modifyPwdModel field as it is now, which is the instance made in the
     * constructor unless that public field was reassigned.
     */
    public static com.calvalio.pwd_modify.mvp.ModifyPwdModel getModifyPwdModel(ModifyPwdPresenter presenter) { return presenter.modifyPwdModel; }

}
