/*
 * Injects the routed fields into AppleThreeNoBindActivity. It copies the "model" parcelable extra
 * from the intent into the activity's model field, which the activity later forwards to the SMS
 * page. A patch redirect checked first can take over and skip the injection.
 */
package com.calvalio.three_no_account.apple;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.cobbler.patch.PatchProxy;

public class AppleThreeNoBindActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // A patch that reports support handles the call itself, and the model field is left unset.
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17707, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        serializationService = Router.getInstance().navigation(SerializationService.class);
        AppleThreeNoBindActivity substitute = (AppleThreeNoBindActivity) target;
        // A missing extra gives null, which the bind page then passes on as is.
        substitute.model = (com.calvalio.base.model.UserInfoModel) substitute.getIntent().getParcelableExtra("model");
    }
}
