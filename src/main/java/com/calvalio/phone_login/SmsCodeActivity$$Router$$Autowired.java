/*
 * Fills a SmsCodeActivity's fields from its launch intent and from router service lookups. Each
 * extra keeps the field's current value when the intent has no extras or lacks the key.
 */
package com.calvalio.phone_login;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class SmsCodeActivity$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 15874, new Class[]{Object.class}, Void.TYPE).isSupported) {
      return;
    }
    // The serialization service is fetched but none of the fields below use it.
    serializationService = Router.getInstance().navigation(SerializationService.class);
    SmsCodeActivity substitute = (SmsCodeActivity)target;
    // Extras are read again for each field; the key "country_code" maps to countryCode and
    // "captcha_key" to captchaKey.
    substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile : substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
    substitute.countryCode = substitute.getIntent().getExtras() == null ? substitute.countryCode : substitute.getIntent().getExtras().getString("country_code", substitute.countryCode);
    substitute.captchaKey = substitute.getIntent().getExtras() == null ? substitute.captchaKey : substitute.getIntent().getExtras().getString("captcha_key", substitute.captchaKey);
    // Services are resolved by route path and cast to the field type, so each path must point to a
    // matching implementation.
    substitute.commonService = (ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
  }
}
