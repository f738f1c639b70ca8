/*
 * Fills a ForgotPwdResetActivity's Autowired fields. It resolves a serialization service, looks up
 * the security service by its route path, and copies three string extras from the launching
 * intent.
 */
package com.calvalio.pwd_forgot;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ISecurityService;

public class ForgotPwdResetActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
        serializationService = Router.getInstance().navigation(SerializationService.class);
        ForgotPwdResetActivity substitute = (ForgotPwdResetActivity)target;
        substitute.securityService = (ISecurityService) Router.getInstance().build("/gsc_security_library/SecurityInterface").navigation();
        // Each extra falls back to the field's current value, both when the intent has no extras
        // bundle and when the key is absent. For example, a missing "verify_tkt" leaves verifyTkt
        // unchanged, which is null on a fresh activity.
        substitute.captchaKey  =  substitute.getIntent().getExtras() == null ? substitute.captchaKey  : substitute.getIntent().getExtras().getString("captcha_key", substitute.captchaKey );
        substitute.verifyCode  =  substitute.getIntent().getExtras() == null ? substitute.verifyCode  : substitute.getIntent().getExtras().getString("verify_code", substitute.verifyCode );
        substitute.verifyTkt  =  substitute.getIntent().getExtras() == null ? substitute.verifyTkt  : substitute.getIntent().getExtras().getString("verify_tkt", substitute.verifyTkt );
  }
}
