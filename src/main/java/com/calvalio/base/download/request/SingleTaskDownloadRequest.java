/*
 * A download request for a single URI, fixed at construction, reporting to a single-task listener.
 * getDownloadListener substitutes an EmptyDownloadListener when none is set, so callers can call
 * it without null checks.
 */
package com.calvalio.base.download.request;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.download.listener.EmptyDownloadListener;
import com.calvalio.base.download.listener.IDownloadListener;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 下载请求
 */
public class SingleTaskDownloadRequest extends BaseDownloadRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String mUri;
    public IDownloadListener mDownloadListener;

    public SingleTaskDownloadRequest(String uri) {
        super();
        mUri = uri;
    }

    public IDownloadListener getDownloadListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12913, new Class[0], IDownloadListener.class);
        if (result.isSupported) {
            return (IDownloadListener) result.result;
        }
        // The empty listener is stored, so later calls return the same object until
        // setDownloadListener replaces it; setting null brings back this path.
        if (mDownloadListener == null) {
            mDownloadListener = new EmptyDownloadListener();
        }
        return mDownloadListener;
    }

    public String getUri() {
        return mUri;
    }

    public SingleTaskDownloadRequest setDownloadListener(IDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
        return this;
    }
}
