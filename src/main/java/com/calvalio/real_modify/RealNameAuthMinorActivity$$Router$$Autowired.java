/*
 * Injects a RealNameAuthMinorActivity before its views use the data. The user comes from the
 * intent's "model" extra and the user info service from a route, matching the two sources the
 * activity writes and reads.
 */
package com.calvalio.real_modify;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.UserInfoService;

public class RealNameAuthMinorActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    RealNameAuthMinorActivity substitute = (RealNameAuthMinorActivity)target;
    // The field is null when the launching intent has no "model" extra.
    substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
  }
}
