/*
 * Injector that fills AgainLoginActivity's service fields by looking them up on router paths and
 * its userInfo from the intent's "model" extra. inject must run before the activity reads these
 * fields, for example before initData reads userInfo.
 */
package com.calvalio.login_failure;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

public class AgainLoginActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    // The cast throws if target is not an AgainLoginActivity.
    AgainLoginActivity substitute = (AgainLoginActivity)target;
    substitute.securityService = (ISecurityService) Router.getInstance().build("/gsc_security_library/SecurityInterface").navigation();
    // Null when the extra is absent, which the activity treats as having no username to prefill.
    substitute.userInfo = (UserInfoModel) substitute.getIntent().getParcelableExtra("model");
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
  }
}
