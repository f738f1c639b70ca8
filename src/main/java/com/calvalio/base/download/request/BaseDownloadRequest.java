/*
 * Holds the settings for one download: extra request headers, title and description, sub path,
 * MIME type, allowed network types, roaming and metered flags, notification visibility and a file
 * verifier. Every setter returns this so calls can be chained, and the getters read back the same
 * public fields. Subclasses add the source address and a listener. Each method that starts with
 * PatchProxy.proxy returns the proxy's result instead of running its body when that result reports
 * isSupported.
 */
package com.calvalio.base.download.request;

import android.util.Pair;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.download.verify.IDownloadVerifier;
import com.calvalio.base.download.verify.SafeDownloadVerifier;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载请求
 */
public abstract class BaseDownloadRequest {

    /**
     * Bit flags meant to be OR-ed into one mask, e.g. NETWORK_MOBILE | NETWORK_WIFI = 1 | 2 = 3.
     */
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 1 << 1;

    /**
     * Values for mNotificationVisibility; the constructor picks VISIBILITY_VISIBLE.
     */
    public static final int VISIBILITY_VISIBLE = 0;
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
    public static final int VISIBILITY_HIDDEN = 2;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Headers keep the order they were added in, and duplicates are kept. getRequestHeaders hands
     * out this same list, so callers can change it.
     */
    public final List<Pair<String, String>> mRequestHeaders;
    public CharSequence mTitle;
    public CharSequence mDescription;
    public String subPath;
    public String mMimeType;
    public int mAllowedNetworkTypes;
    public boolean mRoamingAllowed;
    public boolean mMeteredAllowed;
    public int mNotificationVisibility;
    public IDownloadVerifier mDownloadVerifier;

    public BaseDownloadRequest() {
        mRequestHeaders = new ArrayList<>();
        // ~0 has every bit set, so each network flag counts as allowed until
        // setAllowedNetworkTypes narrows the mask.
        mAllowedNetworkTypes = ~0;
        mRoamingAllowed = true;
        mMeteredAllowed = true;
        mNotificationVisibility = VISIBILITY_VISIBLE;
    }

    public BaseDownloadRequest addRequestHeader(String header, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, value}, this, changeQuickRedirect, false, 12910, new Class[]{String.class, String.class}, BaseDownloadRequest.class);
        if (result.isSupported) {
            return (BaseDownloadRequest) result.result;
        }
        if (header == null) {
            throw new NullPointerException("header cannot be null");
        }
        // The colon separates name from value in an HTTP header line, so a name holding one is
        // rejected.
        if (header.contains(":")) {
            throw new IllegalArgumentException("header may not contain ':'");
        }
        // A null value is stored as an empty string, so the list never holds a null value.
        if (value == null) {
            value = "";
        }
        mRequestHeaders.add(Pair.create(header, value));
        return this;
    }

    public int getAllowedNetworkTypes() {
        return mAllowedNetworkTypes;
    }

    public CharSequence getDescription() {
        return mDescription;
    }

    /**
     * 获取下载文件校验器
     */
    public IDownloadVerifier getDownloadVerifier() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12909, new Class[0], IDownloadVerifier.class);
        if (result.isSupported) {
            return (IDownloadVerifier) result.result;
        }
        // When no verifier was set, a SafeDownloadVerifier with no delegate is created once and
        // kept; its verify always returns true.
        if (mDownloadVerifier == null) {
            mDownloadVerifier = new SafeDownloadVerifier(null);
        }
        return mDownloadVerifier;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public int getNotificationVisibility() {
        return mNotificationVisibility;
    }

    public List<Pair<String, String>> getRequestHeaders() {
        return mRequestHeaders;
    }

    public String getSubPath() {
        return subPath;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * 设置允许下载的网络类型
     *
     * @param flags BaseDownloadRequest.NETWORK_MOBILE or BaseDownloadRequest.NETWORK_WIFI
     */
    public BaseDownloadRequest setAllowedNetworkTypes(int flags) {
        // The flags replace the whole mask rather than adding bits, so passing 0 clears every
        // allowed type.
        mAllowedNetworkTypes = flags;
        return this;
    }

    public BaseDownloadRequest setAllowedOverMetered(boolean isAllowed) {
        mMeteredAllowed = isAllowed;
        return this;
    }

    /**
     * 设置允许流量漫游时下载
     *
     * @param allowed boolean
     */
    public BaseDownloadRequest setAllowedOverRoaming(boolean allowed) {
        mRoamingAllowed = allowed;
        return this;
    }

    public BaseDownloadRequest setDescription(CharSequence description) {
        mDescription = description;
        return this;
    }

    /**
     * 设置文件校验器
     *
     * @param downloadVerifier IDownloadVerifier
     */
    public BaseDownloadRequest setDownloadVerifier(IDownloadVerifier downloadVerifier) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadVerifier}, this, changeQuickRedirect, false, 12908, new Class[]{IDownloadVerifier.class}, BaseDownloadRequest.class);
        if (result.isSupported) {
            return (BaseDownloadRequest) result.result;
        }
        // Even a null argument is wrapped, so verification goes through SafeDownloadVerifier and
        // never sees an exception from the caller's verifier.
        mDownloadVerifier = new SafeDownloadVerifier(downloadVerifier);
        return this;
    }

    public BaseDownloadRequest setMimeType(String mimeType) {
        mMimeType = mimeType;
        return this;
    }

    /**
     * No range check: any int is stored, not only the three VISIBILITY_ constants.
     */
    public BaseDownloadRequest setNotificationVisibility(int visibility) {
        mNotificationVisibility = visibility;
        return this;
    }

    public BaseDownloadRequest setSubPath(String path) {
        subPath = path;
        return this;
    }

    public BaseDownloadRequest setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }
}
