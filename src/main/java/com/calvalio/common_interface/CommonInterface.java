package com.calvalio.common_interface;

import android.content.Context;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.common_interface.interfaces.CommonPresenter;

/**
 * The requests the login screens share (/gsc_common_interface_library/CommonInterface), handed
 * on to CommonPresenter.
 */
@Route(path = "/gsc_common_interface_library/CommonInterface")
public class CommonInterface implements ICommonService {

    @Override
    public void init(Context context) {
    }

    /**
     * Signs a stored user in again with its token, renewing the token first when it has expired
     * or is about to.
     */
    @Override
    public void doAutoLogin(UserInfoModel userInfo, Context context, InAutoLoginCallback callback) {
        CommonPresenter.autoLogin(userInfo, context, callback);
    }
}
