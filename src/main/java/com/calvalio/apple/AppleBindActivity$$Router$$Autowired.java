/*
 * Fills AppleBindActivity.userInfo from the intent's "model" parcelable when the router injects
 * into that activity. It also fetches a SerializationService, which is kept on this injector and
 * not used further here.
 */
package com.calvalio.apple;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;

public class AppleBindActivity$$Router$$Autowired implements ISyringe {

  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[] { target }, this, changeQuickRedirect, false, 12497, new Class[] { Object.class }, Void.TYPE).isSupported) {
        return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    AppleBindActivity substitute = (AppleBindActivity)target;
    // getParcelableExtra returns null when there is no "model" extra, which leaves userInfo null.
    substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
