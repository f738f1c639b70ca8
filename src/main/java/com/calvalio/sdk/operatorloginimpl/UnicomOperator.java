/*
 * Implements one-tap login for the Unicom operator on top of OperatorAuthHelper. init must succeed
 * first, and until it has, preLogin and login both fail with code -1. preLogin requests a token,
 * caches the fake mobile number and access code from resultData, and passes only the number to the
 * listener. login then uses that cached pair once, or requests a fresh token when nothing is
 * cached. The two cached fields are the only state shared between the calls.
 */
package com.calvalio.sdk.operatorloginimpl;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.progurad.OperatorAuthHelper;
import com.calvalio.progurad.TokenCallback;
import com.calvalio.sdk.operatorlogin.IOperatorLogin;
import com.calvalio.sdk.operatorlogin.callback.IOperatorLoginListener;
import com.calvalio.sdk.operatorlogin.model.OperatorModel;
import com.calvalio.sdk.operatorlogin.utils.OperatorType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 联通一键登录
 */

public class UnicomOperator implements IOperatorLogin {

    /**
     * The token response must carry this resultCode before resultData is read; any other code is
     * reported as a failure.
     */
    public static final String SUCCESS = "100";

    public OperatorAuthHelper helper;
    /**
     * Set to true once init obtains a non-null helper and never reset, so later init calls
     * return true without touching the helper or the new operatorModel.
     */
    public AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Filled by a successful token response and read by login; null or empty means nothing is
     * cached.
     */
    public String fakeMobile;
    public String accessCode;
    public Context context;
    public OperatorModel.Unicom unicom;

    @Override
    public OperatorType currentOperatorType() {
        return OperatorType.Unicom;
    }

    public boolean assertInValidParameters(OperatorModel.Unicom unicom) {
        return unicom == null || TextUtils.isEmpty(unicom.apiKey);
    }

    @Override
    public boolean init(Context context, OperatorModel operatorModel) {
        boolean result = false;
        if (isInit.get()) {
            return true;
        }
        if (context == null || operatorModel == null || assertInValidParameters(operatorModel.unicom)) {
            return result;
        }
        this.context = context;
        this.unicom = operatorModel.unicom;
        // init reports success only when this helper instance is non-null.
        helper = OperatorAuthHelper.getInstance()
                .init(context, unicom.apiKey, false);
        if (helper != null) {
            isInit.set(true);
            result = true;
        }

        return result;
    }

    @Override
    public void preLogin(Context context,final IOperatorLoginListener listener) {
        if (!isInit.get()) {
            listener.onFailed(-1,"请先初始化");
            return ;
        }
        // Clears the previous pair so that a failed request cannot leave stale values for login to
        // use.
        fakeMobile = null;
        accessCode = null;
        helper.requestToken(unicom.totalTimeOut, new TokenCallback() {
            @Override
            public void onResult(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {

                        JSONObject jsonObject = new JSONObject(s);

                        String resultCode = jsonObject.optString("resultCode");
                        String resultMsg = jsonObject.optString("resultMsg");

                        if (!SUCCESS.equals(resultCode)) {
                            // resultCode is parsed as the integer error code; an empty or
                            // non-numeric value throws NumberFormatException, which the catch
                            // below reports as code -1 with the exception's message.
                            listener.onFailed(Integer.parseInt(resultCode), resultMsg);
                        } else {
                            jsonObject.optString("seq");
                            JSONObject jsonObject1 = jsonObject.optJSONObject("resultData");
                            if (jsonObject1 != null) {
                                fakeMobile = jsonObject1.optString("fakeMobile");
                                accessCode = jsonObject1.optString("accessCode");
                            }

                            // Both values are required. If resultData is missing, or either field
                            // is empty, the call fails with -1. Example: a SUCCESS code whose
                            // resultData holds only fakeMobile ends here as a failure.
                            if (TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(fakeMobile)) {
                                listener.onFailed(-1, "未获取到手机号或者access_code");
                            } else {
                                // Only the fake number reaches the listener; accessCode stays
                                // cached for login.
                                listener.onPreGetPhoneNumber(fakeMobile);
                            }
                        }
                    } catch (Throwable throwable) {
                        listener.onFailed(-1, throwable.getMessage());
                    }
                } else {
                    listener.onFailed(-1,"未获取到手机号");
                }
            }
        });
    }

    @Override
    public void login(Context context, final IOperatorLoginListener listener) {
        if (!isInit.get()) {
            listener.onFailed(-1,"请先初始化");
            return ;
        }
        // Cancels any token request still in flight, such as one started by preLogin, before
        // choosing a path.
        helper.cancel();
        // Uses the pair cached by preLogin and then clears it, so a second login call sends a new
        // token request.
        if(!TextUtils.isEmpty(fakeMobile) && !TextUtils.isEmpty(accessCode)){
            listener.onGetAccessToken(fakeMobile,accessCode,"");
            fakeMobile = null;
            accessCode = null;
        }else {
            // Nothing is cached, so a token is requested directly and parsed and checked the same
            // way as in preLogin.
            helper.requestToken(unicom.totalTimeOut, new TokenCallback() {
                @Override
                public void onResult(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {

                            JSONObject jsonObject = new JSONObject(s);

                            String resultCode = jsonObject.optString("resultCode");
                            String resultMsg = jsonObject.optString("resultMsg");

                            if (!SUCCESS.equals(resultCode)) {
                                listener.onFailed(Integer.parseInt(resultCode), resultMsg);
                            } else {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("resultData");
                                if (jsonObject1 != null) {
                                    fakeMobile = jsonObject1.optString("fakeMobile");
                                    accessCode = jsonObject1.optString("accessCode");
                                }

                                if (TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(fakeMobile)) {
                                    listener.onFailed(-1, "未获取到手机号或者access_code");
                                } else {
                                    listener.onGetAccessToken(fakeMobile, accessCode, "");
                                    fakeMobile = null;
                                    accessCode = null;
                                }
                            }
                        } catch (Throwable throwable) {
                            listener.onFailed(-1, throwable.getMessage());
                        }
                    } else {
                        listener.onFailed(-1, "未获取到手机号");
                    }
                }
            });
        }

    }

    @Override
    public String agreementLinkUrl() {

        return "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
    }
}
