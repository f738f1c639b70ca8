/*
 * Injects AppleLoginActivity's idToken from the "id_token" extra, and its user info and login
 * route services from router paths. initData reads idToken, and the login callbacks read both
 * services.
 */
package com.calvalio.apple;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class AppleLoginActivity$$Router$$Autowired implements ISyringe {

  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[] { target }, this, changeQuickRedirect, false, 12517, new Class[] { Object.class }, Void.TYPE).isSupported) {
        return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    AppleLoginActivity substitute = (AppleLoginActivity)target;
    // With no extras, or no "id_token" key, idToken keeps its current value, which starts as null.
    substitute.idToken = substitute.getIntent().getExtras() == null ? substitute.idToken : substitute.getIntent().getExtras().getString("id_token", substitute.idToken);
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
