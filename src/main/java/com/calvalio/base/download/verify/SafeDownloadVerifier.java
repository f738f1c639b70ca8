/*
 * Wraps another verifier so verification never throws: with no delegate every file passes,
 * otherwise the delegate's answer is returned and any Throwable it raises becomes a failed check.
 */
package com.calvalio.base.download.verify;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;

/**
 * 安全下载验证器
 */
public class SafeDownloadVerifier implements IDownloadVerifier {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final IDownloadVerifier delegate;

    public SafeDownloadVerifier(IDownloadVerifier delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean verify(String url, File file, long totalBytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, file, new Long(totalBytes)}, this, changeQuickRedirect, false, 12915, new Class[]{String.class, File.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (delegate == null) {
            // 如果没有配置Verifier，默认返回true
            return true;
        }

        try {
            // Catching Throwable covers Errors as well as exceptions, so a crash inside the
            // delegate counts as a file that failed verification.
            return delegate.verify(url, file, totalBytes);
        } catch (Throwable throwable) {
            return false;
        }
    }
}
