/*
 * Fills the routed fields of AccountUnregisterGameRecordFragment. Three come from its arguments
 * Bundle under the names used in its @Autowired annotations, and routeProcessService is fetched by
 * building its route path. The target must already have arguments set, since getArguments() is
 * dereferenced without a null check.
 */
package com.calvalio.account_unregister;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class AccountUnregisterGameRecordFragment$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    AccountUnregisterGameRecordFragment substitute = (AccountUnregisterGameRecordFragment)target;
    substitute.userInfoModel = (com.calvalio.base.model.UserInfoModel)substitute.getArguments().getParcelable("model");
    substitute.gameRole = substitute.getArguments().getString("game_role");
    substitute.routeProcessService = (com.calvalio.base.service.RouteProcessService) Router.getInstance().build("/auth/close_account").navigation();
    substitute.initResModel = (com.calvalio.account_unregister.model.AccountUnregisterInitResModel)substitute.getArguments().getParcelable("account_unregister_init_model");
  }
}
