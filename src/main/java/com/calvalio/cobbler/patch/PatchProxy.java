package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * Entry point of the hot-patch check at the top of each patchable method.
 */
public class PatchProxy {

    /**
     * Runs the patch for method methodId when redirect is a loaded patch that supports it; otherwise
     * answers a result whose isSupported is false, and the caller runs its own body.
     */
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodId, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(methodId, current, isStatic, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodId, current, isStatic, args);
        }
        return result;
    }
}
