/*
 * Fills a CashierH5Activity's fields from its launch intent: orderReq from the "key_req" extra and
 * userInfo from the "model" extra. The router's SerializationService is fetched first. The target
 * must be a CashierH5Activity, or the cast throws.
 */
package com.calvalio.cashier_h5;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class CashierH5Activity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    CashierH5Activity substitute = (CashierH5Activity)target;
    substitute.orderReq = substitute.getIntent().getParcelableExtra("key_req");
    substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
  }
}
