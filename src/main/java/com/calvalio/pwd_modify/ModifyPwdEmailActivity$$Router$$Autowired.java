/*
 * Copies the email and uid extras from the launching intent into ModifyPwdEmailActivity's public
 * fields when the router injects that page.
 */
package com.calvalio.pwd_modify;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class ModifyPwdEmailActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {

    serializationService = Router.getInstance().navigation(SerializationService.class);
    ModifyPwdEmailActivity substitute = (ModifyPwdEmailActivity) target;
    // With no extras bundle, or no "email" key, the field keeps its current value instead of being
    // overwritten with null.
    substitute.email = substitute.getIntent().getExtras() == null ? substitute.email : substitute.getIntent().getExtras().getString("email", substitute.email);
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);      
  }
}
