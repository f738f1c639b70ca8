/*
 * Fills a RealNameAuthenticationActivity's fields before they are used. securityService is looked
 * up by its route path rather than read from the Intent, while order, userInfo and fromSource come
 * from the "order", "model" and "key_from" extras.
 */
package com.calvalio.real;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.cobbler.patch.PatchProxy;

public class RealNameAuthenticationActivity$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17182, new Class[]{Object.class},
        void.class).isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    RealNameAuthenticationActivity substitute = (RealNameAuthenticationActivity)target;
    substitute.securityService = (ISecurityService) Router.getInstance().build("/gsc_security_library/SecurityInterface").navigation();
    // A missing "order" extra leaves order null, which makes the activity log under the
    // "real_name" event names.
    substitute.order = (OrderReqModel) substitute.getIntent().getParcelableExtra("order");
    substitute.userInfo = (UserInfoModel) substitute.getIntent().getParcelableExtra("model");
    // With no extras at all, or no "key_from" key, fromSource keeps whatever value it already had.
    substitute.fromSource = substitute.getIntent().getExtras() == null ? substitute.fromSource : substitute.getIntent().getExtras().getString("key_from", substitute.fromSource);
  }
}
