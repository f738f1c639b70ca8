package com.calvalio.base.service;

import android.content.Context;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.model.UserInfoModel;

/**
 * Requests shared by the sign-in screens.
 */
public interface ICommonService extends IProvider {
    /** Signs in again with a stored user's token, renewing it first when it is about to expire. */
    void doAutoLogin(UserInfoModel userInfo, Context context, InAutoLoginCallback callback);
}
