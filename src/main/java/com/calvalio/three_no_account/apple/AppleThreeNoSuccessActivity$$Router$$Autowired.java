/*
 * Fills the success activity from its launch intent and gets its services from the router by path.
 */
package com.calvalio.three_no_account.apple;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

public class AppleThreeNoSuccessActivity$$Router$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = Router.getInstance().navigation(SerializationService.class);
        AppleThreeNoSuccessActivity substitute = (AppleThreeNoSuccessActivity) target;
        // Keeps the current mobile when the intent has no extras or no "mobile" key.
        substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile : substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
        // Reads the "model" extra that the SMS code screen passes on bind success.
        substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
        // Each service is looked up by route path and cast to its interface, so the path must be
        // registered with a matching type.
        substitute.commonService = (ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
        substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
        // This is the service the confirm button calls notifyCancel on.
        substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/triple_no").navigation();
    }
}
