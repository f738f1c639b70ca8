package com.calvalio.base.auth;

import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.UserInfoUtils;

/**
 * The greeting after a login (/auth/welcome). When it ends by itself (notifyFinish) the signed-in
 * user goes to the game. When the player switches account (notifyCancel) the greeting itself opens
 * the next login screen and the login goes on, so nothing ends here. A greeting that cannot go on
 * (notifyInterrupt) ends the login as failed.
 */
@Route(path = "/auth/welcome")
public class WelcomeProcessService implements RouteProcessService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void notifyFinish() {
        FlowController.getInstance().welcomeFinished();
    }

    @Override
    public void notifyFinish(Bundle result) {
        notifyFinish();
    }

    @Override
    public void notifyCancel() {
    }

    @Override
    public void notifyInterrupt() {
        UserInfoUtils.callback2GameClose("-1", "登录中断，请重新登录");
    }
}
