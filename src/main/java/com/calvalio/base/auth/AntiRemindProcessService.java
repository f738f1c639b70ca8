package com.calvalio.base.auth;

import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.UserInfoUtils;

/**
 * The anti-addiction reminder step of a login (/auth/anti_remind): once the player has read the
 * reminder (notifyFinish) the login goes on to the greeting; the step's stopping
 * (notifyInterrupt) ends the login as failed.
 */
@Route(path = "/auth/anti_remind")
public class AntiRemindProcessService implements RouteProcessService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void notifyFinish() {
        FlowController.getInstance().stepFinished();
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
