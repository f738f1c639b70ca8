/*
 * A download request made from a list of hosts and a list of paths, reporting to a multi-task
 * listener. Both lists are copied into the request's own ArrayLists at construction, so later
 * changes to the caller's lists do not show here. getHostByIndex wraps any non-negative index
 * around the host list, and the listener getter never returns null.
 */
package com.calvalio.base.download.request;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.download.listener.EmptyMultiTaskDownloadListener;
import com.calvalio.base.download.listener.IMultiTaskDownloadListener;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class MultiTaskDownloadRequest extends BaseDownloadRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final List<String> mHostList;
    public final List<String> mPathList;
    public IMultiTaskDownloadListener mDownloadListener;
    /**
     * Starts at 0; nothing in this class changes it.
     */
    public int mCurHostIndex = 0;

    public MultiTaskDownloadRequest(List<String> hostList, List<String> pathList) {
        mPathList = new ArrayList<>();
        mHostList = new ArrayList<>();
        // addAll throws NullPointerException if hostList or pathList is null.
        mHostList.addAll(hostList);
        mPathList.addAll(pathList);
    }

    public int getCurHostIndex() {
        return mCurHostIndex;
    }

    public IMultiTaskDownloadListener getDownloadListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12911, new Class[0], IMultiTaskDownloadListener.class);
        if (result.isSupported) {
            return (IMultiTaskDownloadListener) result.result;
        }
        // A missing listener is replaced once by an EmptyMultiTaskDownloadListener; after
        // setDownloadListener(null) the next call creates a fresh one.
        if (mDownloadListener == null) {
            mDownloadListener = new EmptyMultiTaskDownloadListener();
        }
        return mDownloadListener;
    }

    public String getHostByIndex(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 12912, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The modulo wraps the index: with 3 hosts, index 4 gives 4 % 3 = 1, the second host. An
        // empty list divides by zero and throws ArithmeticException, and a negative index leaves a
        // negative remainder that get rejects.
        return mHostList.get(index % mHostList.size());
    }

    public List<String> getHostList() {
        return mHostList;
    }

    public List<String> getPathList() {
        return mPathList;
    }

    public MultiTaskDownloadRequest setDownloadListener(IMultiTaskDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
        return this;
    }
}
