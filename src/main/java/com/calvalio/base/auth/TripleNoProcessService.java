package com.calvalio.base.auth;

import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.FlowController;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.UserInfoUtils;

/**
 * The safe-phone step of a login (/auth/triple_no), for an account that has no safe phone and must
 * bind one before its login counts. Once the phone is bound the screens end this step
 * (notifyCancel) and sign the user in again themselves; the step ending with the phone bound
 * (notifyFinish) signs the user in again likewise; its stopping (notifyInterrupt) ends the login
 * as failed.
 */
@Route(path = "/auth/triple_no")
public class TripleNoProcessService implements RouteProcessService {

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
