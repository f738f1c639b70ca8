package com.calvalio.base.auth;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;

/**
 * The safe-phone step of a login (/auth/triple_no), for an account that has no safe phone and must
 * bind one before its login counts. Once the phone is bound the screens end this step
 * (notifyCancel) and sign the user in again themselves; the step ending with the phone bound
 * (notifyFinish) signs the user in again likewise; its stopping (notifyInterrupt) ends the login
 * as failed.
 */
@Route(path = "/auth/triple_no")
public class TripleNoProcessService extends LoginStepService {

    @Override
    public void notifyFinish() {
        FlowController.getInstance().startFlow(FlowController.CHANNEL_AUTO);
    }
}
