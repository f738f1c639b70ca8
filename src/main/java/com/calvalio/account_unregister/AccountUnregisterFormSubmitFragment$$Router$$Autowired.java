/*
 * Copies this fragment's launch arguments into its public fields, using the same keys that the
 * back navigation writes: model, game_role and account_unregister_init_model.
 */
package com.calvalio.account_unregister;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.cobbler.patch.PatchProxy;

public class AccountUnregisterFormSubmitFragment$$Router$$Autowired implements ISyringe {

    public static ChangeQuickRedirect changeQuickRedirect;

      public SerializationService serializationService;

      @Override
       public void inject(Object target) {
        if(PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 12120, new Class[]{Object.class}, Void.TYPE).isSupported){
           return;
        }
        serializationService = Router.getInstance().navigation(SerializationService.class);

        // target must be an AccountUnregisterFormSubmitFragment, or the cast throws.
        AccountUnregisterFormSubmitFragment substitute = (AccountUnregisterFormSubmitFragment)target;
        // getArguments() must be non-null; a missing key leaves the matching field null instead of
        // failing.
        substitute.userInfoModel = (UserInfoModel) substitute.getArguments().getParcelable("model");
        substitute.gameRole = substitute.getArguments().getString("game_role");
        substitute.initResModel = (AccountUnregisterInitResModel) substitute.getArguments().getParcelable("account_unregister_init_model");
      }
}
