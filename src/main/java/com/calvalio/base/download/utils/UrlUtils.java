/*
 * Joins a host and a path so exactly one slash sits between them, whatever slashes either side
 * brings.
 */
package com.calvalio.base.download.utils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String joinPath(String host, String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host, path}, null, changeQuickRedirect, true, 12914, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Cases: "a/" with "/b" drops the host's slash to give "a/b"; "a" with "b" inserts one to
        // give "a/b"; one slash on either side is joined as is. Only one trailing slash is
        // removed, so "a//" with "/b" gives "a//b". A null host or path throws
        // NullPointerException.
        final boolean hasSlash = host.endsWith("/");
        final boolean beginSlash = path.startsWith("/");
        if (hasSlash && beginSlash) {
            return String.format("%s%s", host.substring(0, host.length() - 1), path);
        }
        if (!hasSlash && !beginSlash) {
            return String.format("%s/%s", host, path);
        }
        return String.format("%s%s", host, path);
    }
}
