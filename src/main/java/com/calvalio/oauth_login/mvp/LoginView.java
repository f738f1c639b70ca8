package com.calvalio.oauth_login.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;

/**
 * The companion-app sign-in screen, as OAuthLoginPresenter drives it.
 */
public interface LoginView extends BaseView {
    /** The server exchanged the companion app's key for the user's session. */
    void onSessionCompleted(UserInfoModel data);

    /** The exchange failed; the model carries the code and the message to show. */
    void onSessionChanged(UserInfoModel data);
}
