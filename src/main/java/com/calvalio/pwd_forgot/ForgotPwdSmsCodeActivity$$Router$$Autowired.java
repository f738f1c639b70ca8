/*
 * Fills a ForgotPwdSmsCodeActivity with its intent extras and routed services. inject casts the
 * target, copies the strings "mobile", "country_code" and "captcha_key", and looks up three
 * services by route path.
 */
package com.calvalio.pwd_forgot;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class ForgotPwdSmsCodeActivity$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;

  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The body runs only when the PatchProxy result is not supported, the inverse of the early
    // return used in the activity.
    if(!PatchProxy.proxy(new Object[]{target},this,changeQuickRedirect,false,16977,new Class[]{Object.class},Void.TYPE).isSupported) {
      serializationService = Router.getInstance().navigation(SerializationService.class);
      ForgotPwdSmsCodeActivity substitute = (ForgotPwdSmsCodeActivity)target;
      // A null extras bundle keeps the field as is. A bundle without the key returns the field
      // itself as the default, so a missing key never overwrites an existing value.
      substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile :
          substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
      substitute.countryCode = substitute.getIntent().getExtras() == null ? substitute.countryCode :
          substitute.getIntent().getExtras().getString("country_code", substitute.countryCode);
      substitute.captchaKey = substitute.getIntent().getExtras() == null ? substitute.captchaKey :
          substitute.getIntent().getExtras().getString("captcha_key", substitute.captchaKey);
      // Each lookup is cast to its interface; a route returning another type throws
      // ClassCastException, while null casts through unchanged.
      substitute.commonService = (ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
      substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
      substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
    }
  }
}
