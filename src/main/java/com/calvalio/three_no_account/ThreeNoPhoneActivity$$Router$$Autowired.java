/*
 * Fills ThreeNoPhoneActivity fields from its launch intent. inject looks up the router's
 * SerializationService, casts the target to that activity, and sets userInfo from the Parcelable
 * extra "model". It must run before the activity builds a bind request, because onCustomClicks
 * dereferences userInfo.
 */
package com.calvalio.three_no_account;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.cobbler.patch.PatchProxy;

public class ThreeNoPhoneActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17675, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        serializationService = Router.getInstance().navigation(SerializationService.class);

        ThreeNoPhoneActivity t = (ThreeNoPhoneActivity) target;
        // If the intent has no "model" extra, getParcelableExtra returns null and userInfo stays
        // null.
        t.userInfo = (UserInfoModel) t.getIntent().getParcelableExtra("model");
    }
}
