/*
 * Copies intent extras into a CaptchaActivity: key_captcha_type into captchaType, captcha_code
 * into code and captcha_url into captchaUrl. Each field keeps its value when extras are absent or
 * lack the key. It also fetches a SerializationService from Router. The whole body is skipped when
 * PatchProxy reports the call as supported.
 */
package com.calvalio.captcha;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;

public class CaptchaActivity$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;
  public SerializationService serializationService;
  @Override
  public void inject(Object target) {
    if (!PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 14237, new Class[]{Object.class}, Void.TYPE).isSupported) {
      serializationService = Router.getInstance().navigation(SerializationService.class);

      CaptchaActivity substitute = (CaptchaActivity)target;
      substitute.captchaType = substitute.getIntent().getExtras() == null ? substitute.captchaType : substitute.getIntent().getExtras().getString("key_captcha_type", substitute.captchaType);
      substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("captcha_code", substitute.code);
      substitute.captchaUrl = substitute.getIntent().getExtras() == null ? substitute.captchaUrl : substitute.getIntent().getExtras().getString("captcha_url", substitute.captchaUrl);
    }
  }
}
