package com.calvalio.yyx.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;

/**
 * The cloud-game login screen, as CloudGameLoginPresenter drives it.
 */
public interface LoginView extends BaseView {
    /** The server exchanged the platform's key for the user's session. */
    void onLoginSuccess(UserInfoModel model);

    /** The sign-in failed; the model carries the code and the message to show. */
    void onLoginResult(UserInfoModel model);
}
