/*
 * Callbacks through which the presenter reports a login's success or error.
 */
package com.calvalio.one_key.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;

public interface OneKeyLoginView extends BaseView {

    void showLoginSuccess(UserInfoModel data);

    void showLoginError(UserInfoModel data);
}
