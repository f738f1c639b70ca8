/*
 * Fills MinorAntiFragment's fields from its arguments bundle and looks up its three services by
 * router path. Unlike the activity injector, it reads every key directly, so missing strings
 * become null rather than keeping earlier values.
 */
package com.calvalio.minor_anti;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

public class MinorAntiFragment$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    MinorAntiFragment substitute = (MinorAntiFragment)target;
    // getArguments() must be non-null, and a missing key sets the field to null.
    substitute.antiMessage = substitute.getArguments().getString("anti_msg");
    substitute.antiType = substitute.getArguments().getString("anti_type");
    substitute.heartEvents = (java.util.ArrayList<com.calvalio.base.model.EventModel>)substitute.getArguments().getSerializable("heart_event");
    substitute.userInfo = (com.calvalio.base.model.UserInfoModel)substitute.getArguments().getParcelable("model");
    // Each service is looked up by path and cast without a check; the button handler uses
    // antiService and antiRemindService.
    substitute.antiService = (RouteProcessService) Router.getInstance().build("/auth/anti").navigation();
    substitute.antiRemindService = (RouteProcessService) Router.getInstance().build("/auth/anti_remind").navigation();
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
  }
}
