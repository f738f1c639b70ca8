/*
 * Fills an AccountLoginActivity's route-provided fields. inject first resolves
 * SerializationService, then looks up the security, login-route and user-info services by route
 * path, and finally copies fromPage from the intent extras.
 */
package com.calvalio.account_login;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class AccountLoginActivity$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When the proxy reports the call as supported, the body is skipped and none of the target's
    // fields are set.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 12028, new Class[]{Object.class}, Void.TYPE)
          .isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    AccountLoginActivity substitute = (AccountLoginActivity) target;
    substitute.securityService = (ISecurityService) Router.getInstance().build("/gsc_security_library/SecurityInterface").navigation();
    substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    // With no extras, or with extras lacking "key_from", the existing fromPage value is kept.
    substitute.fromPage = substitute.getIntent().getExtras() == null ? substitute.fromPage : substitute.getIntent().getExtras().getString("key_from", substitute.fromPage);
  }
}
