/*
 * Fills LoginRecordActivity's injected fields: it fetches commonService, routeProcessService and
 * userInfoService from the Router by path and reads currentUser from the intent's "model"
 * parcelable extra.
 */
package com.calvalio.login_record;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class LoginRecordActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {

    serializationService = Router.getInstance().navigation(SerializationService.class);
    // The target must be a LoginRecordActivity, or the cast throws ClassCastException.
    com.calvalio.login_record.LoginRecordActivity substitute = (com.calvalio.login_record.LoginRecordActivity) target;
    substitute.commonService = (com.calvalio.base.service.ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
    // Null when the intent has no "model" extra; initData later overwrites it whenever the stored
    // list is non-empty.
    substitute.currentUser = (com.calvalio.base.model.UserInfoModel) substitute.getIntent().getParcelableExtra("model");
    substitute.routeProcessService = (com.calvalio.base.service.RouteProcessService) Router.getInstance().build("/auth/login").navigation();
    substitute.userInfoService = (com.calvalio.base.service.UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
  }
}
