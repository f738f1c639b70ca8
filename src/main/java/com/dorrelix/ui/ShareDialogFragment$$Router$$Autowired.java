/*
 * Copies the "notice" and "path" strings from a ShareDialogFragment's arguments into its notice
 * and imagePath fields, and looks up its share and floating services by route path through Router.
 * ShareDialogFragment.onCreate calls Router.getInstance().inject(this) before any view is built.
 * inject casts its target without a check and reads getArguments() directly, so the target must be
 * a ShareDialogFragment whose arguments are set.
 */
package com.dorrelix.ui;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.floatball.api.IFloatingService;
import com.dorrelix.service.IShareService;

public class ShareDialogFragment$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;

  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When PatchProxy reports the call as supported, the method returns and no field is set.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 18495, new Class[]{Object.class}, Void.TYPE).isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    ShareDialogFragment substitute = (ShareDialogFragment) target;

    // Field ShareDialogFragment.notice
    substitute.notice = substitute.getArguments().getString("notice");

    // Field ShareDialogFragment.imagePath
    substitute.imagePath = substitute.getArguments().getString("path");

    substitute.shareService = (IShareService) Router.getInstance().build("/share/share").navigation();
    substitute.floatingService = (IFloatingService) Router.getInstance().build("/gsc_float_ball_library/FloatingInterface").navigation();
  }
}
