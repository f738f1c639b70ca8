package com.calvalio.base.auth;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;

/**
 * The anti-addiction reminder step of a login (/auth/anti_remind): once the player has read the
 * reminder (notifyFinish) the login goes on to the greeting; the step's stopping
 * (notifyInterrupt) ends the login as failed.
 */
@Route(path = "/auth/anti_remind")
public class AntiRemindProcessService extends LoginStepService {

    @Override
    public void notifyFinish() {
        FlowController.getInstance().stepFinished();
    }
}
