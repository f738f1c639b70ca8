/*
 * Fills MoreLoginActivity's loginOptions from the launching Intent so the activity can build its
 * list of options. inject takes its target as an Object and casts it, so passing any other type
 * throws ClassCastException.
 */
package com.calvalio.phone_login;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.ArrayList;

public class MoreLoginActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override // com.base.router.facade.template.ISyringe
    public void inject(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 15804, new Class[]{Object.class},
                Void.TYPE).isSupported) {
            return;
        }
        this.serializationService = Router.getInstance().navigation(SerializationService.class);
        MoreLoginActivity moreLoginActivity = (MoreLoginActivity) object;
        // If the Intent has no more_login_options extra, this yields null, which
        // addLoginOptionViews treats the same as an empty list.
        moreLoginActivity.loginOptions = (ArrayList) moreLoginActivity.getIntent().getSerializableExtra("more_login_options");
    }
}
