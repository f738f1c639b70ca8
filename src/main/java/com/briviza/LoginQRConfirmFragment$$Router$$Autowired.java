/*
 * Copies the "ticket" string from the target fragment's arguments into its ticket field, which the
 * agree click later sends to confirmQRLogin. The target must be a LoginQRConfirmFragment.
 */
package com.briviza;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class LoginQRConfirmFragment$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 18374, new Class[]{Object.class}, Void.TYPE);
        if (!proxyResult.isSupported) {
            serializationService = Router.getInstance().navigation(SerializationService.class);
            LoginQRConfirmFragment substitute = (LoginQRConfirmFragment) target;
            // Arguments must be set before injection; otherwise getArguments() returns null and
            // this line throws.
            substitute.ticket = substitute.getArguments().getString("ticket");
        }
    }
}
