/*
 * Fills the agreement fragment's fields from its arguments Bundle and from the Router, casting the
 * target to AccountUnregisterAgreementFragment. The values it sets are the ones that initEvent and
 * the agree handler later read.
 */
package com.calvalio.account_unregister;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

public class AccountUnregisterAgreementFragment$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override // com.base.router.facade.template.ISyringe
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 12093, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        this.serializationService = (SerializationService) Router.getInstance().navigation(SerializationService.class);
        AccountUnregisterAgreementFragment substitute = (AccountUnregisterAgreementFragment) target;
        // getArguments must be non-null, so the fragment has to be created with an arguments
        // Bundle. A missing key simply leaves the field null.
        substitute.infoModel = (UserInfoModel) substitute.getArguments().getParcelable("model");
        substitute.gameRole = substitute.getArguments().getString("game_role");
        // Unlike the other fields, routeProcessService is resolved by the route path
        // "/auth/close_account" rather than taken from the arguments.
        substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/close_account").navigation();
        substitute.initResModel = (AccountUnregisterInitResModel) substitute.getArguments().getParcelable("account_unregister_init_model");
    }
}
