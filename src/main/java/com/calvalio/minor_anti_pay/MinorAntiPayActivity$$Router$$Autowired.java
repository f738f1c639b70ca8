/*
 * Copies the router's intent extras into MinorAntiPayActivity: "key_req" into orderReq and "model"
 * into userInfo.
 */
package com.calvalio.minor_anti_pay;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.cobbler.patch.PatchProxy;

public class MinorAntiPayActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override // com.base.router.facade.template.ISyringe
    public void inject(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 15545, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        this.serializationService = (SerializationService) Router.getInstance().navigation(SerializationService.class);
        // The target must be a MinorAntiPayActivity, or this cast throws ClassCastException.
        MinorAntiPayActivity minorAntiPayActivity = (MinorAntiPayActivity) obj;
        // A missing extra leaves the field null, and the activity's tracking calls then fail.
        minorAntiPayActivity.orderReq = (OrderReqModel) minorAntiPayActivity.getIntent().getParcelableExtra("key_req");
        minorAntiPayActivity.userInfo = (UserInfoModel) minorAntiPayActivity.getIntent().getParcelableExtra("model");
    }
}
