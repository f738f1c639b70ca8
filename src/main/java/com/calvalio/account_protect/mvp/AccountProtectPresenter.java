/*
 * Builds the uid request, runs it through AccountProtectModel, parses the JSON into
 * AccountProtectResModle and routes it to showAccountInfo or showAccountError. A loading dialog is
 * shown before the request and hidden in onComplete. Each callback first checks that the view is
 * still attached, because the response can arrive after the screen is gone.
 */
package com.calvalio.account_protect.mvp;

import android.text.TextUtils;

import com.calvalio.account_protect.mvp.modle.AccountProtectResModle;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AccountProtectPresenter extends BasePresenter {

    public AccountProtectModel model;

    public AccountProtectPresenter() {
        model = new AccountProtectModel();
    }

    public void attachView(AccountProtectView view) {
        super.attachView(view);
        // Copies the presenter's serviceName and pageName into the model, so both must be set
        // before this call.
        model.setServiceName(serviceName);
        model.setPageName(pageName);
    }

    @Override
    public void attachView(BaseView view) {
        // The generic overload casts to AccountProtectView; any other BaseView throws
        // ClassCastException.
        attachView((AccountProtectView) view);
    }

    public void requestAccountInfo(final String uid) {
        // With no view attached, no dialog is shown and no request is sent.
        if (isNotViewAttached())
            return;
        ((AccountProtectView) getView()).showDialog();
        Map<String, Object> params = buildParams(uid);
        model.execute(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!isViewAttached()) {
                    return;
                }
                // A failure yields an otherwise empty result carrying only custom_message, so code
                // and message are logged with whatever defaults the model class has.
                AccountProtectResModle resModle = new AccountProtectResModle();
                resModle.custom_message = msg;
                ((AccountProtectView) getView()).showAccountError(resModle);
                logData("getUserInfo", "accountProtect", resModle.custom_message, uid, resModle.code, resModle.message);
            }

            @Override
            public void onComplete() {
                if (!isViewAttached()) {
                    return;
                }
                ((AccountProtectView) getView()).hideDialog();
            }

            private void handleResponse(String result) {
                if (!isViewAttached()) {
                    return;
                }
                AccountProtectResModle resModle = new Gson().fromJson(result, AccountProtectResModle.class);
                // Only code "0" counts as success; a null or any other code takes the error
                // branch.
                if (TextUtils.equals("0", resModle.code)) {
                    ((AccountProtectView) getView()).showAccountInfo(resModle);
                } else {
                    // The error text is built from server_message, message and code before the
                    // view and log receive it.
                    resModle.custom_message = ErrorFactory.create(resModle.server_message, resModle.message,
                            resModle.code);
                    ((AccountProtectView) getView()).showAccountError(resModle);
                    logData("getUserInfo", "accountProtect", resModle.custom_message, uid, resModle.code, resModle.message);
                }
            }
        });
    }

    public final Map<String, Object> buildParams(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // The version is sent with every request alongside the uid.
        params.put("version", "3");
        return params;
    }

}
