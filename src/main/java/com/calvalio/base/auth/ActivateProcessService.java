package com.calvalio.base.auth;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;

/**
 * The activation step of a login (/auth/activate), for an account that needs an activation code.
 * Once the code is taken the activation screen ends this step (notifyCancel) and signs the user
 * in again itself; the login goes on. The step ending with the user activated (notifyFinish) signs
 * the user in again likewise; its stopping (notifyInterrupt) ends the login as failed.
 */
@Route(path = "/auth/activate")
public class ActivateProcessService extends LoginStepService {

    @Override
    public void notifyFinish() {
        FlowController.getInstance().startFlow(FlowController.CHANNEL_AUTO);
    }
}
