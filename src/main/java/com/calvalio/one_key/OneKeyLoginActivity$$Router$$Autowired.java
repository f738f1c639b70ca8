/*
 * Fills OneKeyLoginActivity's three service fields by looking up each router path and casting the
 * result to its interface. inject expects its target to be a OneKeyLoginActivity, and any other
 * type fails the cast.
 */
package com.calvalio.one_key;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.IOneKeyLoginService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

/**
 * Router autowired helper class for com.calvalio.one_key.OneKeyLoginActivity.
 */
public class OneKeyLoginActivity$$Router$$Autowired implements ISyringe {
    public SerializationService serializationService;
    @Override
    public void inject(Object target) {
        // Looked up each time inject runs; the service fields below are plain route lookups and do
        // not use it.
        serializationService = Router.getInstance().navigation(SerializationService.class);

        OneKeyLoginActivity substitute = (OneKeyLoginActivity) target;
        // Each path has to resolve to an object of the cast interface, otherwise the cast throws
        // ClassCastException.
        substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
        substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
        substitute.oneKeyLoginService = (IOneKeyLoginService) Router.getInstance().build("/gsc_one_key_login_library/one_key").navigation();
    }
}
