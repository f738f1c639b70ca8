/*
 * Injects ModifyPwdActivity's fields. The security service comes from a router path, and the four
 * strings are read from intent extras, each using the field's current value as its default.
 */
package com.calvalio.pwd_modify;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.cobbler.patch.PatchProxy;

public class ModifyPwdActivity$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17076, new Class[]{Object.class}, void.class).isSupported) {
        return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    // The target is cast without a check, so it must be a ModifyPwdActivity.
    ModifyPwdActivity substitute = (ModifyPwdActivity)target;
    substitute.securityService = (ISecurityService) Router.getInstance().build("/gsc_security_library/SecurityInterface").navigation();
    // When there are no extras, or a key is missing, the field keeps its value. For example, an
    // intent with no "captcha_key" leaves captchaKey null, which the submit click later sends as
    // "".
    substitute.captchaKey = substitute.getIntent().getExtras() == null ? substitute.captchaKey : substitute.getIntent().getExtras().getString("captcha_key", substitute.captchaKey);
    substitute.verifyCode = substitute.getIntent().getExtras() == null ? substitute.verifyCode : substitute.getIntent().getExtras().getString("verify_code", substitute.verifyCode);
    substitute.verifyTktType = substitute.getIntent().getExtras() == null ? substitute.verifyTktType : substitute.getIntent().getExtras().getString("verify_tkt_type", substitute.verifyTktType);
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
  }
}
