/*
 * Copies the launch intent's extras into a TouristAccountBindActivity and looks up its user info
 * service through the router, so the activity's fields are set before it reads them.
 */
package com.calvalio.tourist;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class TouristAccountBindActivity$$Router$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = Router.getInstance().navigation(SerializationService.class);
        TouristAccountBindActivity substitute = (TouristAccountBindActivity) target;
        // Parcelable extras are read directly and become null when absent. String extras instead
        // keep the field's current value when the intent has no extras or lacks the key.
        substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
        substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile : substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
        substitute.countryCode = substitute.getIntent().getExtras() == null ? substitute.countryCode : substitute.getIntent().getExtras().getString("country_code", substitute.countryCode);
        substitute.captchaKey = substitute.getIntent().getExtras() == null ? substitute.captchaKey : substitute.getIntent().getExtras().getString("captcha_key", substitute.captchaKey);
        substitute.orderReq = substitute.getIntent().getParcelableExtra("order");
        substitute.keyFrom = substitute.getIntent().getExtras() == null ? substitute.keyFrom : substitute.getIntent().getExtras().getString("key_from", substitute.keyFrom);
        // Resolved by route path and cast; the activity uses it to store the user when a bind
        // succeeds.
        substitute.userInfoService = (com.calvalio.base.service.UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
        
    }
}
