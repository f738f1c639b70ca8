/*
 * Fills the three routed fields of AccountUnregisterVerifyFragment from its arguments Bundle,
 * using the key names in its @Autowired annotations; unlike the game record injector, it resolves
 * no route service. The target's arguments must be set, since getArguments() is used without a
 * null check.
 */
package com.calvalio.account_unregister;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class AccountUnregisterVerifyFragment$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    AccountUnregisterVerifyFragment substitute = (AccountUnregisterVerifyFragment)target;
    substitute.userInfoModel = (com.calvalio.base.model.UserInfoModel)substitute.getArguments().getParcelable("model");
    substitute.gameRole = substitute.getArguments().getString("game_role");
    substitute.initResModel = (com.calvalio.account_unregister.model.AccountUnregisterInitResModel)substitute.getArguments().getParcelable("account_unregister_init_model");
  }
}
