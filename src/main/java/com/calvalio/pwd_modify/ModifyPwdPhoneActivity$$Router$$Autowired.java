/*
 * Copies the mobile and uid intent extras into a ModifyPwdPhoneActivity. Each field keeps its
 * current value when the activity has no extras or the key is missing. It also looks up the
 * router's SerializationService.
 */
package com.calvalio.pwd_modify;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class ModifyPwdPhoneActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    ModifyPwdPhoneActivity substitute = (ModifyPwdPhoneActivity)target;
    // A null Bundle leaves the field unchanged rather than clearing it.
    substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile : substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
  }
}
