/*
 * Fills the fields of a TouristAntiActivity from its launching intent and from router lookups.
 * inject receives the target as Object and casts it, so it only accepts a TouristAntiActivity.
 */
package com.calvalio.tourist_anti;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.ArrayList;

public class TouristAntiActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Like the activity's methods, inject returns early when PatchProxy reports the call as
        // supported.
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17851, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        this.serializationService = (SerializationService) Router.getInstance().navigation(SerializationService.class);
        TouristAntiActivity touristAntiActivity = (TouristAntiActivity) target;
        // The string extras use the field's current value as their default, and the read is
        // skipped when the intent has no extras, so absent keys leave earlier values in place.
        touristAntiActivity.antiMsg = touristAntiActivity.getIntent().getExtras() == null ? touristAntiActivity.antiMsg : touristAntiActivity.getIntent().getExtras().getString("anti_msg", touristAntiActivity.antiMsg);
        touristAntiActivity.antiType = touristAntiActivity.getIntent().getExtras() == null ? touristAntiActivity.antiType : touristAntiActivity.getIntent().getExtras().getString("anti_type", touristAntiActivity.antiType);
        // events and userInfo are read directly and become null when their extra is missing.
        touristAntiActivity.events = (ArrayList) touristAntiActivity.getIntent().getSerializableExtra("heart_event");
        touristAntiActivity.userInfo = (UserInfoModel) touristAntiActivity.getIntent().getParcelableExtra("model");
        touristAntiActivity.keyFrom = touristAntiActivity.getIntent().getExtras() == null ? touristAntiActivity.keyFrom : touristAntiActivity.getIntent().getExtras().getString("key_from", touristAntiActivity.keyFrom);
        // Both services are resolved by route path each time inject runs.
        touristAntiActivity.upgradeService = (RouteProcessService) Router.getInstance().build("/auth/tourist_upgrade").navigation();
        touristAntiActivity.remindService = (RouteProcessService) Router.getInstance().build("/auth/anti_remind").navigation();
    }
}
