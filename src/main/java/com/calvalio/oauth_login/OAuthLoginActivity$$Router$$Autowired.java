/*
 * Generated injector that fills OAuthLoginActivity's four service fields. Each service is looked
 * up through the router by its route path and cast to the field's interface type.
 */
package com.calvalio.oauth_login;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.IOneKeyLoginService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class OAuthLoginActivity$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When the PatchProxy call reports isSupported, inject returns at once and none of the fields
    // below are assigned.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 15725, new Class[]{Object.class}, void.class).isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    // The unchecked cast throws ClassCastException if inject is given any target other than an
    // OAuthLoginActivity.
    OAuthLoginActivity substitute = (OAuthLoginActivity)target;
    substitute.commonService = (ICommonService)Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
    substitute.routeProcessService = (RouteProcessService)Router.getInstance().build("/auth/login").navigation();
    substitute.userInfoService = (UserInfoService)Router.getInstance().build("/auth/user_info_service").navigation();
    substitute.oneKeyLoginService = (IOneKeyLoginService)Router.getInstance().build("/gsc_one_key_login_library/one_key").navigation();
  }
}
