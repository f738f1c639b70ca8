package com.calvalio.cobbler.patch;

/**
 * What PatchProxy.proxy answers: isSupported tells the caller that a patch ran in place of its body,
 * and result holds what the patch returned.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
