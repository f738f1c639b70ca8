/*
 * Copies Intent extras into a RealNameAuthSuccessActivity's fields: "model" to userInfo, "r_model"
 * to realNameResult, "order" to orderInfo and "key_from" to fromSource. These keys must match the
 * ones RealNameAuthenticationActivity puts on the route when it navigates here.
 */
package com.calvalio.real;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.real.model.RealNameResModel;

public class RealNameAuthSuccessActivity$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17171, new Class[]{Object.class},
        void.class).isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    RealNameAuthSuccessActivity substitute = (RealNameAuthSuccessActivity)target;
    substitute.userInfo = (UserInfoModel) substitute.getIntent().getParcelableExtra("model");
    substitute.realNameResult = (RealNameResModel) substitute.getIntent().getParcelableExtra("r_model");
    // getExtras can be null when nothing was passed. fromSource then keeps its current value, and
    // it also does so when the key is absent.
    substitute.fromSource = substitute.getIntent().getExtras() == null ? substitute.fromSource : substitute.getIntent().getExtras().getString("key_from", substitute.fromSource);
    substitute.orderInfo = (OrderReqModel) substitute.getIntent().getParcelableExtra("order");
  }
}
