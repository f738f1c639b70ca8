/*
 * Copies this fragment's navigation arguments into userInfoModel, gameRole and initResModel. It
 * reads keys "model", "game_role" and "account_unregister_init_model", the same keys the back
 * button uses when rebuilding the earlier step.
 */
package com.calvalio.account_unregister;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.cobbler.patch.PatchProxy;

public class AccountUnregisterVerifySubmitFragment$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;

  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When the patch proxy reports the call as supported, injection is skipped entirely and no
    // fields are set.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 12155, new Class[]{Object.class}, void.class).isSupported) {
      return;
    }

    serializationService = Router.getInstance().navigation(SerializationService.class);
    AccountUnregisterVerifySubmitFragment substitute = (AccountUnregisterVerifySubmitFragment)target;
    // getArguments() must be non-null here; missing keys leave the matching field null.
    substitute.userInfoModel = (UserInfoModel) substitute.getArguments().getParcelable("model");
    substitute.gameRole = substitute.getArguments().getString("game_role");
    substitute.initResModel = (AccountUnregisterInitResModel) substitute.getArguments().getParcelable("account_unregister_init_model");
  }
}
