/*
 * Fills the SMS code activity's fields from its launch intent before they are used.
 */
package com.calvalio.three_no_account.apple;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class AppleThreeNoSMSCodeActivity$$Router$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = Router.getInstance().navigation(SerializationService.class);
        AppleThreeNoSMSCodeActivity substitute = (AppleThreeNoSMSCodeActivity) target;
        // With no extras the current value is kept, and a missing key also keeps it through the
        // getString default.
        substitute.mobile = substitute.getIntent().getExtras() == null ? substitute.mobile : substitute.getIntent().getExtras().getString("mobile", substitute.mobile);
        substitute.countryCode = substitute.getIntent().getExtras() == null ? substitute.countryCode : substitute.getIntent().getExtras().getString("country_code", substitute.countryCode);
        substitute.captchaKey = substitute.getIntent().getExtras() == null ? substitute.captchaKey : substitute.getIntent().getExtras().getString("captcha_key", substitute.captchaKey);
        // Read without the null-extras check, so userInfo becomes null whenever "model" is absent.
        substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
    }
}
