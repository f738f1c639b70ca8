/*
 * Fills an AppleSMSCodeActivity from its launching intent and the router. inject casts the target,
 * copies the mobile, country_code and captcha_key extras, reads the "model" parcelable into
 * userInfo, and looks up the route and user-info services by path.
 */
package com.calvalio.apple;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class AppleSMSCodeActivity$$Router$$Autowired implements ISyringe {

  public static ChangeQuickRedirect changeQuickRedirect;

  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[] {target}, this, changeQuickRedirect, false, 12556, new Class[] {Object.class}, void.class).isSupported) return;
    serializationService = Router.getInstance().navigation(SerializationService.class);
    AppleSMSCodeActivity substitute = (AppleSMSCodeActivity) target;
    // When extras are null or a key is absent, the field keeps its current value, since getString
    // falls back to the default passed in.
    substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile : substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
    substitute.countryCode = substitute.getIntent().getExtras() == null ? substitute.countryCode : substitute.getIntent().getExtras().getString("country_code", substitute.countryCode);
    substitute.captchaKey = substitute.getIntent().getExtras() == null ? substitute.captchaKey : substitute.getIntent().getExtras().getString("captcha_key", substitute.captchaKey);
    // Unlike the strings, userInfo has no fallback and becomes null when the intent carries no
    // "model" extra.
    substitute.userInfo = (UserInfoModel) substitute.getIntent().getParcelableExtra("model");
    // The services are resolved by route path and cast, so those paths must resolve to these
    // types.
    substitute.routeService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
  }
}
