/*
 * Supplies a YyxLoginActivity with its router services: inject looks each service up by its route
 * path and writes it into the activity's public fields, which the login callbacks rely on.
 */
package com.calvalio.yyx;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;

public class YyxLoginActivity$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 18176, new Class[]{Object.class},
            void.class).isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is given any other type of target.
    YyxLoginActivity substitute = (YyxLoginActivity)target;
    substitute.routeService = (com.calvalio.base.service.RouteProcessService) Router.getInstance().build("/auth/login").navigation();
    substitute.userInfoService = (com.calvalio.base.service.UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();

  }
}
