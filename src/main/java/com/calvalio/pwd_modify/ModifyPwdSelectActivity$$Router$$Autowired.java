/*
 * Fills the mobile, uid and email fields of a ModifyPwdSelectActivity from its intent extras when
 * the router injects it. Each field keeps its earlier value when the activity has no extras or
 * lacks that key. An empty string extra is copied as it is, and the select page's initTitle then
 * hides that button.
 */
package com.calvalio.pwd_modify;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class ModifyPwdSelectActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    ModifyPwdSelectActivity substitute = (ModifyPwdSelectActivity)target;
    substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile : substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    substitute.email = substitute.getIntent().getExtras() == null ? substitute.email : substitute.getIntent().getExtras().getString("email", substitute.email);
  }
}
