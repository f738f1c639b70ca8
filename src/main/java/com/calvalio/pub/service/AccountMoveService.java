package com.calvalio.pub.service;

import android.content.Context;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.IAccountMoveService;
import com.calvalio.base.utils.UserInfoUtils;

/**
 * Moves this device's accounts (/gsc_android_library/AccountMove). Once a tourist account has
 * become a phone account, the device keeps no tourist: the stored tourist users go, so that no
 * login offers them again and the next tourist login starts a new one.
 */
@Route(path = "/gsc_android_library/AccountMove")
public class AccountMoveService implements IAccountMoveService {

    @Override
    public void init(Context context) {
    }

    /**
     * Removes the login records and cached info of every stored tourist user (login type "5");
     * users stored under another login type, such as the upgraded account, stay.
     */
    @Override
    public void clearTourist(Context context) {
        UserDbManager store = UserDbManager.getInstance();
        for (UserInfoModel user : store.getUserList()) {
            if (UserInfoUtils.isTourist(user.login_type)) {
                store.deleteAccount(user.uid);
                store.deleteUserInfo(user.uid);
            }
        }
    }
}
