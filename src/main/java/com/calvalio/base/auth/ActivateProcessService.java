package com.calvalio.base.auth;

import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.UserInfoUtils;

/**
 * The activation step of a login (/auth/activate), for an account that needs an activation code.
 * Once the code is taken the activation screen ends this step (notifyCancel) and signs the user
 * in again itself; the login goes on. The step ending with the user activated (notifyFinish) signs
 * the user in again likewise; its stopping (notifyInterrupt) ends the login as failed.
 */
@Route(path = "/auth/activate")
public class ActivateProcessService implements RouteProcessService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void notifyFinish() {
        FlowController.getInstance().startFlow(FlowController.CHANNEL_AUTO);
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
