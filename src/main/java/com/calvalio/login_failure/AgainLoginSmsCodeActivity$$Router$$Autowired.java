/*
 * Injects the activity's fields. It reads the "model" Parcelable extra into userInfo and resolves
 * routeService and userInfoService by building their Router paths and calling navigation. It must
 * run before the activity's login callbacks, which call both services without null checks.
 */
package com.calvalio.login_failure;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

public class AgainLoginSmsCodeActivity$$Router$$Autowired implements ISyringe {
  
  public SerializationService serializationService;
  
  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    AgainLoginSmsCodeActivity substitute = (AgainLoginSmsCodeActivity)target;
    // Uses the target's own intent, so the cast target must already carry the intent it was
    // started with.
    substitute.userInfo = (UserInfoModel) substitute.getIntent().getParcelableExtra("model");

    substitute.routeService = (RouteProcessService) Router.getInstance().build("/auth/login")
        .navigation();
    
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service")
        .navigation();
    
  }
}
