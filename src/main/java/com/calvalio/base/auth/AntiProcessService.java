package com.calvalio.base.auth;

import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.UserInfoUtils;

/**
 * The anti-addiction stop of a login (/auth/anti): the server refused a minor's real name with
 * code 500051, and the anti-addiction screen's ban, once read, ends the game; its stopping
 * (notifyInterrupt) ends the login as failed.
 */
@Route(path = "/auth/anti")
public class AntiProcessService implements RouteProcessService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void notifyFinish() {
    }

    @Override
    public void notifyFinish(Bundle result) {
    }

    @Override
    public void notifyCancel() {
    }

    @Override
    public void notifyInterrupt() {
        UserInfoUtils.callback2GameClose("-1", "登录中断，请重新登录");
    }
}
