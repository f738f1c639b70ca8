package com.calvalio.account_login.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;

/**
 * The account and password login screen, as its presenter reports to it.
 */
public interface AccountLoginView extends BaseView {
    /** The server accepted the account and password; the user is saved already. */
    void onLoginSuccess(UserInfoModel userInfo);

    /** The login did not succeed; code and custom_message say why. */
    void onLoginFailed(UserInfoModel userInfo);
}
