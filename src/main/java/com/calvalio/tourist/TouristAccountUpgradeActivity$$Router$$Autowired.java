/*
 * Fills the activity's fields from its launch intent and from the router before the page uses
 * them.
 */
package com.calvalio.tourist;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;

public class TouristAccountUpgradeActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    TouristAccountUpgradeActivity substitute = (TouristAccountUpgradeActivity)target;
    substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
    substitute.orderReq = substitute.getIntent().getParcelableExtra("order");
    // Without extras, or without the key, fromKey keeps the value it already had.
    substitute.fromKey = substitute.getIntent().getExtras() == null ? substitute.fromKey : substitute.getIntent().getExtras().getString("key_from", substitute.fromKey);
    // The route service comes from the "/auth/tourist_upgrade" route, not from the intent.
    substitute.routeService = (RouteProcessService) Router.getInstance().build("/auth/tourist_upgrade").navigation();
  }
}
