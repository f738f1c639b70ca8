/*
 * Exposes a router-registered common API service that forwards requests to open a web container to
 * the GSCPubCommon singleton; init does nothing.
 */
package com.calvalio.pub.modules.util;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.calvalio.base.service.ICommonApiService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.pub.GSCPubCommon;

import java.util.Map;

/**
 * Registered under this path so callers can obtain the service through the router by path instead
 * of constructing it.
 */
@Route(path = "/gsc_android_library/CommonApiUtils")
public class CommonApiUtils implements ICommonApiService {
    // Set by the patch framework to redirect methods at runtime
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void openWebContainer(Context context, String url, boolean showTitle,
        Map<String, String> param, boolean isCacheView, CallbackListener listener) {
        // The two booleans are boxed as Byte 1 or 0 for the patch proxy; if the proxy reports the
        // call as supported, a runtime patch has handled it and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{context, url, new Byte(showTitle ? (byte) 1 : (byte) 0), param,
                new Byte(isCacheView ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 16793,
            new Class[]{Context.class, String.class, boolean.class, Map.class, boolean.class, CallbackListener.class},
            void.class).isSupported) {
            return;
        }
        GSCPubCommon.getInstance().openWebContainer(context, url, showTitle, param,
            isCacheView, listener);
    }
}
