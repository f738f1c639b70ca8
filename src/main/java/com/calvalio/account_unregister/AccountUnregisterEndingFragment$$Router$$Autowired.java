/*
 * Fills the fields of an AccountUnregisterEndingFragment when the router calls inject.
 * routeProcessService comes from the service at /auth/close_account and applyResModel from the
 * account_unregister_apply_model parcelable argument. A SerializationService is also fetched and
 * kept on this injector.
 */
package com.calvalio.account_unregister;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

public class AccountUnregisterEndingFragment$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 12111, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        serializationService = Router.getInstance().navigation(SerializationService.class);
        AccountUnregisterEndingFragment substitute = (AccountUnregisterEndingFragment) target;
        substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/close_account").navigation();
        // getArguments() is used without a check, so the fragment must be created with arguments;
        // a missing key yields null, which initEvent and the click handler tolerate.
        substitute.applyResModel = (AccountUnregisterApplyResModel) substitute.getArguments().getParcelable("account_unregister_apply_model");
    }
}
