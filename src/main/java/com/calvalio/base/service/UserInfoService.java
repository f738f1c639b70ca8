package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.model.UserInfoModel;

/**
 * Holds the signed-in user.
 */
public interface UserInfoService extends IProvider {
    void setUserInfo(UserInfoModel userInfo);

    UserInfoModel getUserInfo();

    /** Signs the current user out, so the next sign-in does not reuse it. */
    void clearCurrentUserLoginState();
}
