package com.calvalio.base.auth;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;

/**
 * The tourist upgrade step of a login (/auth/tourist_upgrade), offered to a tourist before the
 * game: the upgrade screens end it with the user service's user, upgraded by a bound phone or
 * still a tourist when the player skips (notifyFinish), and the login goes on to the greeting.
 * When the player picks another way to sign in (notifyCancel) the screen opens it itself, so
 * nothing ends here; the step's stopping (notifyInterrupt) ends the login as failed.
 */
@Route(path = "/auth/tourist_upgrade")
public class TouristUpgradeProcessService extends LoginStepService {

    @Override
    public void notifyFinish() {
        FlowController.getInstance().stepFinished();
    }
}
