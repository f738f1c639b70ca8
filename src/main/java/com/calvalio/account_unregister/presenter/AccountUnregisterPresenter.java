package com.calvalio.account_unregister.presenter;

import android.text.TextUtils;

import com.calvalio.account_unregister.model.AUThirdLoginApplyReqModel;
import com.calvalio.account_unregister.model.AUThirdLoginInitResModel;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.model.AccountUnregisterModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.mvp.ModelCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;

/**
 * The requests of the account unregister screens, over AccountUnregisterModel.
 */
public class AccountUnregisterPresenter {

    private final AccountUnregisterModel model = new AccountUnregisterModel();

    /**
     * Asks whether the signed-in account may be closed, with the notice, its contacts and the
     * agreement; a reply with another code than "0" comes as onFailure with the text to show.
     */
    public void accountUnregisterInit(final ModelCallback<AccountUnregisterInitResModel> callback) {
        model.executeInit(new Answer<>(AccountUnregisterInitResModel.class, callback));
    }

    /**
     * Asks for the unregister form of an account signed in through WeChat or Douyin: the labels
     * of the game's currencies and the hint of the role id.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void accountUnregisterThirdLoginInit(final ModelCallback callback) {
        model.executeThirdLoginInit(new Answer<>(AUThirdLoginInitResModel.class, callback));
    }

    /**
     * Sends the filled-in unregister form of an account signed in through WeChat or Douyin. A
     * null form (one the screen found incomplete, having said so) sends nothing.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void accountUnregisterApplyThirdLogin(AUThirdLoginApplyReqModel form, final ModelCallback callback) {
        if (form == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", UpDataModel.getAccess_key());
        params.put("request_id", UUID.randomUUID().toString());
        params.put("uid", form.uid);
        params.put("role_id", form.role_id);
        params.put("register_time", form.register_time);
        params.put("last_login_time", form.last_login_time);
        params.put("coin_a_amount", form.coin_a_amount);
        params.put("coin_b_amount", form.coin_b_amount);
        params.put("close_reason", form.close_reason);
        model.unregisterApplyThirdLogin(params, new Answer<>(AccountUnregisterApplyResModel.class, callback));
    }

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
                    res = new Gson().fromJson(data, BaseResModel.class);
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

    /**
     * Reads a reply into the given type: code "0" is handed to onSuccess, any other code to
     * onFailure with the text to show; a failed request passes on as it came.
     */
    static class Answer<T extends BaseResModel> implements ModelCallback<String> {
        private final Class<T> type;
        private final ModelCallback<T> callback;

        Answer(Class<T> type, ModelCallback<T> callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            T res;
            try {
                res = new Gson().fromJson(data, type);
            } catch (Throwable t) {
                res = null;
            }
            if (res == null) {
                callback.onFailure(ErrorFactory.create("", "", "-10001"), -10001);
            } else if (TextUtils.equals("0", res.code)) {
                callback.onSuccess(res);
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
    }

    static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
