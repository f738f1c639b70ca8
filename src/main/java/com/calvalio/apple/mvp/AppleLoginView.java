package com.calvalio.apple.mvp;

import com.calvalio.apple.model.AppleConfigResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;

/**
 * The Apple sign-in screen, as AppleLoginPresenter drives it.
 */
public interface AppleLoginView extends BaseView {
    /** The server signed the Apple user in. */
    void onLoginSuccess(UserInfoModel loginModel);

    /** The sign-in failed or needs a further step (500065: bind a phone); the model carries the code. */
    void onLoginFailed(UserInfoModel loginModel);

    /** The Apple sign-in config, from the server or the last one kept. */
    void onConfigLoaded(AppleConfigResModel appleConfigResModel);

    void onConfigFailed(AppleConfigResModel appleConfigResModel);
}
