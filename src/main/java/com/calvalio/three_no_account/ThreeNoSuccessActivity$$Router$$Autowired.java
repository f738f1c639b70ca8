/*
 * Injects the routed fields into ThreeNoSuccessActivity. It reads the "model" parcelable extra
 * from the intent and asks the Router for two services by path. Each service is cast to the
 * field's interface type. A patch redirect checked at entry can skip all of this.
 */
package com.calvalio.three_no_account;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

public class ThreeNoSuccessActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // If a patch claims this call, the method returns before any field is set, so model and
        // both services stay null.
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17694, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        serializationService = Router.getInstance().navigation(SerializationService.class);
        ThreeNoSuccessActivity substitute = (ThreeNoSuccessActivity) target;
        // A missing "model" extra leaves the field null.
        substitute.model = (com.calvalio.base.model.UserInfoModel) substitute.getIntent().getParcelableExtra("model");
        // These paths must equal the names given in the target's @Autowired annotations; a route
        // that yields another type fails this cast with ClassCastException.
        substitute.commonService = (ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
        substitute.routeProcessService = (RouteProcessService) Router.getInstance().build("/auth/triple_no").navigation();
    }
}
