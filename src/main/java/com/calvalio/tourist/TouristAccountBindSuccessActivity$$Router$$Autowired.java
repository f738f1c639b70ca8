/*
 * Fills a TouristAccountBindSuccessActivity from its launch intent and fetches the two services it
 * calls, so its routing decision has the user, order and keyFrom at hand.
 */
package com.calvalio.tourist;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class TouristAccountBindSuccessActivity$$Router$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = Router.getInstance().navigation(SerializationService.class);
        TouristAccountBindSuccessActivity substitute = (TouristAccountBindSuccessActivity) target;
        substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
        // String extras keep the field's prior value when the extras or the key are missing; the
        // parcelable reads become null instead.
        substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile : substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
        substitute.keyFrom = substitute.getIntent().getExtras() == null ? substitute.keyFrom : substitute.getIntent().getExtras().getString("key_from", substitute.keyFrom);
        substitute.orderReq = substitute.getIntent().getParcelableExtra("order");
        substitute.userInfoService = (com.calvalio.base.service.UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
        // Resolved by route path. The success screen calls notifyFinish on it only in its default
        // branch.
        substitute.routeProcessService = (com.calvalio.base.service.RouteProcessService) Router.getInstance().build("/auth/tourist_upgrade").navigation();
        
    }
}
