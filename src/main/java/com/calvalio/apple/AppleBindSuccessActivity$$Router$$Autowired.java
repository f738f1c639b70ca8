/*
 * Injects AppleBindSuccessActivity's fields: mobile from the "mobile" extra, userInfo from the
 * "model" parcelable, and three services looked up by router path. Each service is cast from
 * whatever navigation() returns for its path, so a path bound to another type would fail at the
 * cast.
 */
package com.calvalio.apple;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class AppleBindSuccessActivity$$Router$$Autowired implements ISyringe {

  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchProxy.proxy(new Object[] { target }, this, changeQuickRedirect, false, 12506, new Class[] { Object.class }, Void.TYPE).isSupported) {
        return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    AppleBindSuccessActivity substitute = (AppleBindSuccessActivity)target;
    // When the intent has no extras, or the extras have no "mobile" key, the current mobile value
    // is kept through getString's default.
    substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile : substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
    substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
    // The common interface supplies doAutoLogin. The two /auth paths supply the user info store
    // and the login route notifier used in the login callbacks.
    substitute.commonService = (ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
    substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
