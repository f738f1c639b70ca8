/*
 * Converts density-independent pixels to pixels using the display density of the system Resources.
 */
package com.calvalio.progurad;

import android.content.res.Resources;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public final class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dip2px(float dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true,
                11785, new Class[]{float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Resources sResource = Resources.getSystem();
        final float scale = sResource.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

}
