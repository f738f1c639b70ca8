/*
 * Fills ForgotPwdResetResultActivity's routeService by looking up the "/auth/login" route, after
 * first resolving a serialization service. Unlike the reset screen's injector, it reads no intent
 * extras.
 */
package com.calvalio.pwd_forgot;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;

public class ForgotPwdResetResultActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
        serializationService = Router.getInstance().navigation(SerializationService.class);
        ForgotPwdResetResultActivity substitute = (ForgotPwdResetResultActivity)target;
        substitute.routeService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
  }
}
