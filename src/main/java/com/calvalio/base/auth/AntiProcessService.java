package com.calvalio.base.auth;

import com.base.router.facade.annotation.Route;

/**
 * The anti-addiction stop of a login (/auth/anti): the server refused a minor's real name with
 * code 500051, and the anti-addiction screen's ban, once read, ends the game; its stopping
 * (notifyInterrupt) ends the login as failed.
 */
@Route(path = "/auth/anti")
public class AntiProcessService extends LoginStepService {

    @Override
    public void notifyFinish() {
    }
}
