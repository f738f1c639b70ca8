/*
 * Injects the RealNameResModel that RealNameAuthActivity.onAuthSuccess put under "r_model". The
 * field is null if that extra is missing.
 */
package com.calvalio.real_modify;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class RealNameSuccessActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    RealNameSuccessActivity substitute = (RealNameSuccessActivity)target;
    substitute.resModel = substitute.getIntent().getParcelableExtra("r_model");
  }
}
