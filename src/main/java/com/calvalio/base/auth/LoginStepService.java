package com.calvalio.base.auth;

import android.content.Context;
import android.os.Bundle;

import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.UserInfoUtils;

/**
 * A step of a login served at an /auth/* route: a step that ends (notifyFinish) goes on as its
 * subclass says; one the player leaves for another way to sign in (notifyCancel) is taken on by
 * the screen itself, so nothing ends here; its stopping (notifyInterrupt) ends the login as failed.
 */
public abstract class LoginStepService implements RouteProcessService {

    @Override
    public void init(Context context) {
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
