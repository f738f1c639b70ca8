package com.calvalio.login_failure.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;

/**
 * A screen that logs in again with account and password, as the login_failure presenter reports
 * to it.
 */
public interface AccountLoginView extends BaseView {
    /** The server accepted the account and password; the user is saved already. */
    void onLoginSucceeded(UserInfoModel userInfo);

    /** The login did not succeed; code and custom_message say why. */
    void onLoginResult(UserInfoModel userInfo);
}
