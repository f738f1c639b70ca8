package com.calvalio.base.auth;

import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;
import com.calvalio.base.service.ILoginService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.UserInfoUtils;

/**
 * The login flow as its screens see it (/auth/login). A login screen that signed a user in gives
 * the user to the user service and calls notifyFinish, and the flow goes on (see
 * {@link FlowController#loginFinished()}); leaving the flow (notifyCancel) or its stopping with
 * no way on (notifyInterrupt) ends the login as failed under "key_login".
 */
@Route(path = "/auth/login")
public class LoginProcessService implements RouteProcessService, ILoginService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void notifyFinish() {
        FlowController.getInstance().loginFinished();
    }

    @Override
    public void notifyFinish(Bundle result) {
        notifyFinish();
    }

    @Override
    public void notifyCancel() {
        UserInfoUtils.callback2GameClose();
    }

    @Override
    public void notifyInterrupt() {
        UserInfoUtils.callback2GameClose("-1", "登录中断，请重新登录");
    }

    /**
     * The greeting is skipped on a cloud-game build or platform, where its banner is not shown
     * and there is nothing to wait for.
     */
    @Override
    public boolean ignoredShowWelcome() {
        return CommonTools.isCloudGame() || CommonTools.isCloudGameEnv();
    }
}
