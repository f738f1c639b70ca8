/*
 * Fills WelcomeActivity's fields from its launching intent and the router. inject reads the
 * parcelable "model" extra into userInfo and resolves routeService and loginService from the
 * "/auth/welcome" and "/auth/login" routes. It must run before initData, which dereferences
 * userInfo.
 */
package com.calvalio.welcome;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ILoginService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

public class WelcomeActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[]{target},this,changeQuickRedirect,false,18141,new Class[]{Object.class},void.class).isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);

    // The target must be a WelcomeActivity, or the cast throws ClassCastException.
    WelcomeActivity substitute = (WelcomeActivity)target;

    // If the intent has no "model" extra, userInfo is left null.
    substitute.userInfo = (UserInfoModel) substitute.getIntent().getParcelableExtra("model") ;
    substitute.routeService = (RouteProcessService) Router.getInstance().build("/auth/welcome").navigation();
    substitute.loginService = (ILoginService) Router.getInstance().build("/auth/login").navigation();
  }
}
