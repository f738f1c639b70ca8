/*
 * Fills the waiting-period activity from its launch intent. The "model" parcelable becomes
 * userInfoModel, and the "qrcode" boolean becomes isQrLogin, which keeps its current value when
 * the extra is absent.
 */
package com.calvalio.account_unregister;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;

public class AccountUnregisterWaitingPeriodActivity$$Router$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Looks up the router's serialization service before the activity's fields are assigned.
        serializationService = Router.getInstance().navigation(SerializationService.class);
        AccountUnregisterWaitingPeriodActivity substitute = (AccountUnregisterWaitingPeriodActivity) target;
        substitute.userInfoModel = (UserInfoModel) substitute.getIntent().getParcelableExtra("model");
        substitute.isQrLogin = substitute.getIntent().getBooleanExtra("qrcode", substitute.isQrLogin);
    }
}
