/*
 * Fills MinorAntiActivity's fields from the launching intent and looks up its three services by
 * router path. The activity's code relies on these values, so inject must run before it uses them.
 */
package com.calvalio.minor_anti;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

public class MinorAntiActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    MinorAntiActivity substitute = (MinorAntiActivity)target;
    // With no extras bundle, both strings keep their current values; with a bundle, a missing key
    // falls back to the current value instead of null.
    substitute.antiMessage = substitute.getIntent().getExtras() == null ? substitute.antiMessage : substitute.getIntent().getExtras().getString("anti_msg", substitute.antiMessage);
    substitute.antiType = substitute.getIntent().getExtras() == null ? substitute.antiType : substitute.getIntent().getExtras().getString("anti_type", substitute.antiType);
    // Read straight from the intent with no fallback, so a missing extra gives null; selectEvent
    // then shows nothing.
    substitute.heartEvents = (java.util.ArrayList<com.calvalio.base.model.EventModel>)substitute.getIntent().getSerializableExtra("heart_event");
    substitute.userInfo = (com.calvalio.base.model.UserInfoModel)substitute.getIntent().getParcelableExtra("model");
    // Each service is looked up by path on every injection, and the result is cast without a
    // check.
    substitute.antiService = (RouteProcessService) Router.getInstance().build("/auth/anti").navigation();
    substitute.antiRemindService = (RouteProcessService) Router.getInstance().build("/auth/anti_remind").navigation();
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
  }
}
