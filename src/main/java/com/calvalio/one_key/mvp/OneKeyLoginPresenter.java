/*
 * Drives one-key login for a OneKeyLoginView. It turns the carrier, token and access code into
 * request parameters, calls OneKeyLoginModel and maps the reply onto the view. A reply with code 0
 * is saved as an account and shown as success. Any other code, a parse failure or an HTTP failure
 * reaches showLoginError with a UserInfoModel that carries a message and code. The progress dialog
 * shown at the start is hidden in onComplete, which the model calls after either outcome.
 */
package com.calvalio.one_key.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.UserInfoUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键登录
 */

public class OneKeyLoginPresenter extends BasePresenter {
    public OneKeyLoginModel model = new OneKeyLoginModel();

    @Override
    public void attachView(BaseView view) {
        // attachView casts its argument, so only a OneKeyLoginView may attach. bindView also
        // passes the presenter's service and page names to the model.
        bindView((OneKeyLoginView) view);
    }

    public void bindView(OneKeyLoginView view) {
        super.attachView(view);
        model.setServiceName(serviceName);
        model.setPageName(pageName);
    }

    public void login(String operator, String token, String accessCode) {
        // Without an attached view, nothing is sent and no callback will run.
        if (isNotViewAttached()) {
            return;
        }
        ((OneKeyLoginView) getView()).showDialog();

        Map<String, Object> params = buildParams(operator, token, accessCode);
        model.execute(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String s) {
                handleLoginResult(s);
            }

            private void handleLoginResult(String jsonData) {
                try {
                    UserInfoModel serverModel = new Gson().fromJson(jsonData, UserInfoModel.class);
                    // Marks the reply with login type 7 before it is saved or shown.
                    serverModel.login_type = "7";

                    if (TextUtils.equals("0", serverModel.code)) {
                        CommonParamUtils.addBDInfo = true;

                        // When paid returns true, the method stops here: no account is saved and
                        // neither success nor error is shown, though onComplete still hides the
                        // dialog.
                        if (UserInfoUtils.paid(serverModel, ((OneKeyLoginView) getView()).getContext())) {
                            return;
                        }

                        // A copy is saved only when uid and access_key are both present. A success
                        // missing either is still shown but not stored.
                        if (isCanSave(serverModel)) {
                            UserDbManager.getInstance().saveUser(
                                    serverModel.uid,
                                    "7",
                                    (UserInfoModel) serverModel.clone()
                            );
                        }
                        if (isViewAttached()) {
                            ((OneKeyLoginView) getView()).showLoginSuccess(serverModel);
                        }
                    } else {
                        serverModel.custom_message = ErrorFactory.create(
                                serverModel.server_message,
                                serverModel.message,
                                serverModel.code);
                        if (isViewAttached()) {
                            ((OneKeyLoginView) getView()).showLoginError(serverModel);
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable from parsing or from the steps above ends up here, and the
                    // view gets a fixed message with code -11.
                    UserInfoUtils.logExData("bl_oauth_login", e);

                    UserInfoModel serverModel = new UserInfoModel();
                    serverModel.custom_message = "前方拥堵请稍候";
                    serverModel.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        ((OneKeyLoginView) getView()).showLoginError(serverModel);
                    }
                }
            }

            @Override
            public void onFailure(String customMessage, int errorCode) {
                UserInfoModel serverModel = new UserInfoModel();
                serverModel.custom_message = customMessage;
                serverModel.code = String.valueOf(errorCode);
                if (isViewAttached()) {
                    ((OneKeyLoginView) getView()).showLoginError(serverModel);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    ((OneKeyLoginView) getView()).hideDialog();
                }
            }
        });
    }

    public final Map<String, Object> buildParams(String operator, String token, String accessCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("carrier", operator);
        params.put("quick_token", token);
        params.put("auth_code", accessCode);
        params.put("version", "3");

        // The extra parameters are added only after the activate event has been recorded.
        if (LocalCache.getInstance().isFlagSet("activate")) {
            CommonParamUtils.paramAddBDInfo(params);
        }
        return params;
    }

    public final boolean isCanSave(UserInfoModel model) {
        // Returns false for a null model, or for a uid or access_key that is null or empty.
        return !(model == null || TextUtils.isEmpty(model.uid) || TextUtils.isEmpty(model.access_key));
    }
}
