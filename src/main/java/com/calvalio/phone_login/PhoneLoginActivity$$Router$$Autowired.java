/*
 * Fills a PhoneLoginActivity's service fields and its fromKey from the Router. inject first looks
 * up a serialization service, then resolves four services by route path and assigns them to the
 * target, and last copies the "key_from" intent extra. The activity's initView already calls
 * oneKeyLoginService, so that field has to be set before then.
 */
package com.calvalio.phone_login;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.IOneKeyLoginService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class PhoneLoginActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void inject(Object target) {
    // When PatchProxy reports the call as supported, inject returns at once and none of the fields
    // below is set.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 15846, new Class[]{Object.class}, void.class).isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    // The cast is unchecked, so passing anything other than a PhoneLoginActivity throws
    // ClassCastException.
    PhoneLoginActivity substitute = (PhoneLoginActivity)target;
    substitute.commonService = (ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
    substitute.routeService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    substitute.oneKeyLoginService = (IOneKeyLoginService) Router.getInstance().build("/gsc_one_key_login_library/one_key").navigation();
    // With no extras, the existing fromKey is kept. With extras but no "key_from" entry, getString
    // returns that same value, so fromKey changes only when the extra is present.
    substitute.fromKey = substitute.getIntent().getExtras() == null ? substitute.fromKey : substitute.getIntent().getExtras().getString("key_from", substitute.fromKey);
  }
}
