/*
 * Fills the Autowired fields of RegSmsCodeActivity: the three strings come from the launching
 * intent's extras and the two services from the router by path. If the intent has no extras, or an
 * extra is missing, each string field keeps the value it already had.
 */
package com.calvalio.phone_reg;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class RegSmsCodeActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;
  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  @Override
  public void inject(Object target) {
    // If PatchProxy reports the call as supported, it returns before any field is set.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 15980, new Class[]{Object.class}, void.class).isSupported)
      return; 
    this.serializationService = Router.getInstance().<SerializationService>navigation(SerializationService.class);
    RegSmsCodeActivity substitute = (RegSmsCodeActivity)target;
    // Reads extras again for each field. With extras that lack "mobile", getString returns the
    // default, so phone keeps its earlier value.
    substitute.phone = substitute.getIntent().getExtras() == null ? substitute.phone : substitute.getIntent().getExtras().getString("mobile", substitute.phone);
    substitute.countryCode = substitute.getIntent().getExtras() == null ? substitute.countryCode : substitute.getIntent().getExtras().getString("country_code", substitute.countryCode);
    substitute.captchaKey = substitute.getIntent().getExtras() == null ? substitute.captchaKey : substitute.getIntent().getExtras().getString("captcha_key", substitute.captchaKey);
    // Casts whatever the router returns for each path. A path that leads to another type throws
    // ClassCastException here.
    substitute.routeService = (RouteProcessService)Router.getInstance().build("/auth/login").navigation();
    substitute.userInfoService = (UserInfoService)Router.getInstance().build("/auth/user_info_service").navigation();
  }
}
