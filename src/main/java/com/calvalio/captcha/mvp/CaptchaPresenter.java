/*
 * Drives the three captcha text requests for a CaptchaView and turns each reply into a
 * CaptchaResModel. Each load method checks that the view is attached, builds its parameter map and
 * calls one model. The callback parses the JSON, treats code "0" as success and everything else as
 * failure, and re-checks attachment before each view call because the reply arrives later. Model
 * failures, other codes and parse errors all end in showCaptchaError, with custom_message and code
 * filled in.
 */
package com.calvalio.captcha.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.captcha.model.CaptchaResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CaptchaPresenter extends BasePresenter<CaptchaView> {

    /**
     * Each model is created once per presenter and reused by every load call.
     */
    public CaptchaModel captchaModel;
    public CaptchaPayModel captchaPayModel;
    public CaptchaLoginModel captchaLoginModel;

    /**
     * Each model gets the presenter's serviceName and pageName as they are when this constructor
     * runs.
     */
    public CaptchaPresenter() {
        captchaModel = new CaptchaModel();
        captchaModel.setServiceName(serviceName);
        captchaModel.setPageName(pageName);
        captchaPayModel = new CaptchaPayModel();
        captchaPayModel.setServiceName(serviceName);
        captchaPayModel.setPageName(pageName);
        captchaLoginModel = new CaptchaLoginModel();
        captchaLoginModel.setServiceName(serviceName);
        captchaLoginModel.setPageName(pageName);
    }

    /**
     * captchaType goes into captcha_category unchanged, null included. version is always "3" here,
     * matching the v3 path in CaptchaModel.
     */
    public void loadCaptcha(String captchaType) {
        if (isNotViewAttached()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("captcha_category", captchaType);
        // version is sent as the string "3", not a number.
        map.put("version", "3");
        captchaModel.execute(map, new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    CaptchaResModel captchaResModel = new Gson().fromJson(result, CaptchaResModel.class);
                    // TextUtils.equals treats a null code as unequal, so a reply without a code
                    // goes to the failure branch.
                    if (TextUtils.equals("0", captchaResModel.code)) {
                        if (isViewAttached()) {
                            getView().showCaptcha(captchaResModel);
                        }
                    } else {
                        // ErrorFactory merges the server's server_message, message and code into
                        // the text the view shows.
                        captchaResModel.custom_message = ErrorFactory.create(
                                captchaResModel.server_message, captchaResModel.message, captchaResModel.code);
                        if (isViewAttached()) {
                            getView().showCaptchaError(captchaResModel);
                        }
                    }
                } catch (Throwable e) {
                    // Catches anything thrown above, including parse errors and exceptions from
                    // the view's own handlers. The view then gets code -11 with a fixed message,
                    // so showCaptchaError can follow a showCaptcha that was already delivered.
                    UserInfoUtils.logExData("web", e);
                    CaptchaResModel captchaResModel = new CaptchaResModel();
                    captchaResModel.custom_message = "前方拥堵请稍候";
                    captchaResModel.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        getView().showCaptchaError(captchaResModel);
                    }
                }
            }

            @Override
            public void onFailure(String e, int errorCode) {
                // Model failures arrive here. For example, a non-JSON reply becomes code "-10001",
                // while a transport error keeps the HttpException's code; the message is used as
                // is.
                CaptchaResModel captchaResModel = new CaptchaResModel();
                captchaResModel.custom_message = e;
                captchaResModel.code = String.valueOf(errorCode);
                if (isViewAttached()) {
                    getView().showCaptchaError(captchaResModel);
                }
            }

            // Left empty, because every path above has already told the view.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same handling as loadCaptcha, but it sends an empty map and uses the pay model, so the
     * request goes to the pay hosts.
     */
    public void loadPayCaptcha() {
        if (isNotViewAttached()) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        captchaPayModel.startPayCaptcha(map, new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Parsing and the code "0" rule match loadCaptcha exactly; only the host list
                    // behind the reply differs.
                    CaptchaResModel captchaResModel = new Gson().fromJson(result, CaptchaResModel.class);
                    if (TextUtils.equals("0", captchaResModel.code)) {
                        if (isViewAttached()) {
                            getView().showCaptcha(captchaResModel);
                        }
                    } else {
                        captchaResModel.custom_message = ErrorFactory.create(
                                captchaResModel.server_message, captchaResModel.message, captchaResModel.code);
                        if (isViewAttached()) {
                            getView().showCaptchaError(captchaResModel);
                        }
                    }
                } catch (Throwable e) {
                    UserInfoUtils.logExData("web", e);
                    CaptchaResModel captchaResModel = new CaptchaResModel();
                    captchaResModel.custom_message = "前方拥堵请稍候";
                    captchaResModel.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        getView().showCaptchaError(captchaResModel);
                    }
                }
            }

            @Override
            public void onFailure(String e, int errorCode) {
                CaptchaResModel captchaResModel = new CaptchaResModel();
                captchaResModel.custom_message = e;
                captchaResModel.code = String.valueOf(errorCode);
                if (isViewAttached()) {
                    getView().showCaptchaError(captchaResModel);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Like loadPayCaptcha with an empty map, but it goes through the login model and its login
     * host list.
     */
    public void loadLoginCaptcha() {
        if (isNotViewAttached()) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        captchaLoginModel.startCaptcha(map, new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    CaptchaResModel captchaResModel = new Gson().fromJson(result, CaptchaResModel.class);
                    if (TextUtils.equals("0", captchaResModel.code)) {
                        if (isViewAttached()) {
                            getView().showCaptcha(captchaResModel);
                        }
                    } else {
                        captchaResModel.custom_message = ErrorFactory.create(
                                captchaResModel.server_message, captchaResModel.message, captchaResModel.code);
                        if (isViewAttached()) {
                            getView().showCaptchaError(captchaResModel);
                        }
                    }
                } catch (Throwable e) {
                    UserInfoUtils.logExData("web", e);
                    CaptchaResModel captchaResModel = new CaptchaResModel();
                    captchaResModel.custom_message = "前方拥堵请稍候";
                    captchaResModel.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        getView().showCaptchaError(captchaResModel);
                    }
                }
            }

            @Override
            public void onFailure(String e, int errorCode) {
                CaptchaResModel captchaResModel = new CaptchaResModel();
                captchaResModel.custom_message = e;
                captchaResModel.code = String.valueOf(errorCode);
                if (isViewAttached()) {
                    getView().showCaptchaError(captchaResModel);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
