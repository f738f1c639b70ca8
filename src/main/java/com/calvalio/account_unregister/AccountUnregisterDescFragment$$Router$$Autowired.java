/*
 * Fills the fields of an AccountUnregisterDescFragment when the router calls inject. It fetches a
 * SerializationService into this injector, copies the game_role argument into gameRole, and
 * resolves the service at /auth/close_account into routeProcessService.
 */
package com.calvalio.account_unregister;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

public class AccountUnregisterDescFragment$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 12100, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        serializationService = Router.getInstance().navigation(SerializationService.class);
        AccountUnregisterDescFragment substitute = (AccountUnregisterDescFragment) target;
        // getArguments() is read without a check, so the fragment must be built with arguments; a
        // missing key gives null.
        substitute.gameRole = substitute.getArguments().getString("game_role");
        substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/close_account").navigation();
    }
}
