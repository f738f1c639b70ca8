package com.calvalio.base.auth;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;

/**
 * The greeting after a login (/auth/welcome). When it ends by itself (notifyFinish) the signed-in
 * user goes to the game. When the player switches account (notifyCancel) the greeting itself opens
 * the next login screen and the login goes on, so nothing ends here. A greeting that cannot go on
 * (notifyInterrupt) ends the login as failed.
 */
@Route(path = "/auth/welcome")
public class WelcomeProcessService extends LoginStepService {

    @Override
    public void notifyFinish() {
        FlowController.getInstance().welcomeFinished();
    }
}
