package com.calvalio.base.auth;

import android.app.Application;
import android.content.Context;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.CommonUtils;

/**
 * The signed-in user (/auth/user_info_service). The user a login screen gives it is held as the
 * session's user and becomes the player of the SDK's requests (UpDataModel); before any is given,
 * the current user of the user store (the one remembered from an earlier login) is the user. The
 * same instance is handed out each time, so changes callers make to it last for the session. A
 * new application (as between tests) starts with no session user.
 */
@Route(path = "/auth/user_info_service")
public class UserInfoServiceImpl implements UserInfoService {

    private Application application;
    private UserInfoModel user;

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized void setUserInfo(UserInfoModel userInfo) {
        application = CommonUtils.getApplication();
        user = userInfo;
        UpDataModel.setInfo(userInfo);
    }

    @Override
    public synchronized UserInfoModel getUserInfo() {
        if (application != CommonUtils.getApplication()) {
            application = CommonUtils.getApplication();
            user = null;
        }
        if (user == null) {
            user = UserDbManager.getInstance().getCurrentUser();
        }
        return user;
    }

    /**
     * Signs the current user out: the session has no user and the user store no current user, so
     * the next login does not sign it in again by itself.
     */
    @Override
    public synchronized void clearCurrentUserLoginState() {
        application = CommonUtils.getApplication();
        user = null;
        UserDbManager.getInstance().remove();
        UpDataModel.setInfo(null);
    }
}
