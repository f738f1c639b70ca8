/*
 * Fills a RealNameAuthActivity's dependencies by looking up the security service by route and
 * reading the user from the launching intent. It must run before the first submit, which reads
 * both fields.
 */
package com.calvalio.real_modify;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ISecurityService;

public class RealNameAuthActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    RealNameAuthActivity substitute = (RealNameAuthActivity)target;
    substitute.securityService = (ISecurityService) Router.getInstance().build("/gsc_security_library/SecurityInterface").navigation();
    // getParcelableExtra yields null when the launching intent carried no "model" extra.
    substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
  }
}
