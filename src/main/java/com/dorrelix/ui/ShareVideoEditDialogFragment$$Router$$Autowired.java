/*
 * Fills a ShareVideoEditDialogFragment's fields when the router injects it. Four string fields are
 * read from the fragment's argument bundle under the same keys as the fragment's PARAM_ constants,
 * and the floating service is looked up by route path. A patch-proxy check runs first and can
 * return before anything is set.
 */
package com.dorrelix.ui;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.floatball.api.IFloatingService;

public class ShareVideoEditDialogFragment$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 18523, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The serialization service is fetched and kept on this injector, but none of the fields
        // set below go through it.
        serializationService = Router.getInstance().navigation(SerializationService.class);
        ShareVideoEditDialogFragment substitute = (ShareVideoEditDialogFragment)target;
        substitute.notice = substitute.getArguments().getString("notice");
        substitute.filePath = substitute.getArguments().getString("file_path");
        substitute.fileUri = substitute.getArguments().getString("file_uri");
        substitute.type = substitute.getArguments().getString("type");
        // Whatever the router returns for this path is cast straight to IFloatingService; the
        // fragment later calls it in onDestroyView.
        substitute.floatingService = (IFloatingService)Router.getInstance().build("/gsc_float_ball_library/FloatingInterface").navigation();
    }
}
