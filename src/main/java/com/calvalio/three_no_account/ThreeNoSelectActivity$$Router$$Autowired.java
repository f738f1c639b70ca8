/*
 * Injects the routed fields into ThreeNoSelectActivity. It reads the parcelable "model" extra from
 * the activity's intent into its model field. A patch redirect is checked first and can take over
 * the whole injection.
 */
package com.calvalio.three_no_account;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.cobbler.patch.PatchProxy;

public class ThreeNoSelectActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // When an installed patch reports it handles this call, the method returns at once and
        // leaves the activity's fields untouched.
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17685, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        serializationService = Router.getInstance().navigation(SerializationService.class);
        ThreeNoSelectActivity substitute = (ThreeNoSelectActivity) target;
        // The cast assumes the extra was written as a UserInfoModel; a missing extra yields null.
        substitute.model = (com.calvalio.base.model.UserInfoModel) substitute.getIntent().getParcelableExtra("model");
    }
}
