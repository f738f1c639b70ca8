package com.calvalio.account_unregister.presenter;

import android.text.TextUtils;

import com.calvalio.account_unregister.model.AccountUnregisterModel;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.mvp.ModelCallback;

import copy.google.json.JSON;

/**
 * The requests of the account unregister screens, over AccountUnregisterModel.
 */
public class AccountUnregisterPresenter {

    private final AccountUnregisterModel model = new AccountUnregisterModel();

    /**
     * Withdraws the pending unregistration of the account of accessKey. The answer is true when
     * the server withdrew it and false when its reply could not be read; a refusal or a failed
     * request comes as onFailure with the text to show.
     */
    public void accountUnregisterCancel(String accessKey, final ModelCallback<Boolean> callback) {
        model.executeCancelUnregister(accessKey, new ModelCallback<String>() {
            @Override
            public void onSuccess(String data) {
                BaseResModel res;
                try {
                    res = new JSON().fromJson(data, BaseResModel.class);
                } catch (Throwable t) {
                    res = null;
                }
                if (res == null) {
                    callback.onSuccess(false);
                } else if (TextUtils.equals("0", res.code)) {
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(ErrorFactory.create(res.server_message, res.message, res.code), parseCode(res.code));
                }
            }

            @Override
            public void onFailure(String message, int code) {
                callback.onFailure(message, code);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
