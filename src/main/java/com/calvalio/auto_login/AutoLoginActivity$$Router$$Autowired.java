/*
 * Fills an AutoLoginActivity's services and launch values from the router and the launching
 * intent. It must run before initEvent, which calls the services without null checks.
 */
package com.calvalio.auto_login;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

public class AutoLoginActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 12634, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        this.serializationService = (SerializationService) Router.getInstance().navigation(SerializationService.class);
        AutoLoginActivity substitute = (AutoLoginActivity) target;
        substitute.commonService = (ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
        substitute.userInfo = (UserInfoModel) substitute.getIntent().getParcelableExtra("model");
        substitute.routeService = (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
        substitute.userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
        // The field's current value is passed as the default, so it stays as it was, false unless
        // already set, when the intent has no "qrcode" extra.
        substitute.qrCodeMode = substitute.getIntent().getBooleanExtra("qrcode", substitute.qrCodeMode);
    }
}
