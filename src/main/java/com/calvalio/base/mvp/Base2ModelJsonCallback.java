/*
 * Adapts JsonCallback to the shared Base2ModelCallbackWrapper, passing every progress,
 * line-switch, start, finish, error and success event straight to it and dropping events when the
 * wrapper is null. Unlike the Bitmap adapter, success payloads pass through as plain Objects
 * without a cast. convertResponse takes the wrapper's result when a wrapper exists and falls back
 * to JsonCallback's own conversion only when it is null. Every method first checks
 * PatchProxy.proxy and skips its body when the patch result isSupported.
 */
package com.calvalio.base.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.JsonCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @类描述：JsonCallback回调包装类，回调转发给 Base2ModelCallbackWrapper
 */
public class Base2ModelJsonCallback extends JsonCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final and nullable; the null checks below make a missing wrapper silently swallow every
     * event.
     */
    public final Base2ModelCallbackWrapper wrapper;

    public Base2ModelJsonCallback(Base2ModelCallbackWrapper callbackWrapper){
        wrapper = callbackWrapper;
    }

    @Override
    public void uploadProgress(int progress) {
        if (PatchProxy.proxy(new Object[] { new Integer(progress) }, this, changeQuickRedirect, false, 13415,
                new Class[] { int.class }, void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.uploadProgress(progress);
        }
    }

    @Override
    public void downloadProgress(int progress) {
        if (PatchProxy.proxy(new Object[] { new Integer(progress) }, this, changeQuickRedirect, false, 13416,
                new Class[] { int.class }, void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.downloadProgress(progress);
        }
    }

    @Override
    public void switchLines(List urls, SwitchState switchState) {
        if (PatchProxy.proxy(new Object[] { urls, switchState }, this, changeQuickRedirect, false, 13417,
                new Class[] { List.class, SwitchState.class }, void.class).isSupported)
            return;
        // The raw url list goes to the wrapper as received.
        if (wrapper != null) {
            wrapper.switchLines(urls, switchState);
        }
    }

    @Override
    public void onError(Request request, HttpException e) {
        if (PatchProxy.proxy(new Object[] { request, e }, this, changeQuickRedirect, false, 13413,
                new Class[] { Request.class, HttpException.class }, void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.onError(request, e);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13410, new Class[0],
                void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13414, new Class[0],
                void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.onFinish();
        }
    }

    @Override
    public void onSuccess(Request request, Object response) {
        if (PatchProxy.proxy(new Object[] { request, response }, this, changeQuickRedirect, false, 13411,
                new Class[] { Request.class, Object.class }, void.class).isSupported)
            return;
        // The payload keeps whatever type convertResponse produced, since no cast happens here.
        if (wrapper != null) {
            wrapper.onSuccess(request, response);
        }
    }

    @Override
    public void onSuccessAsync(Request request, Object response) {
        if (PatchProxy.proxy(new Object[] { request, response }, this, changeQuickRedirect, false, 13412,
                new Class[] { Request.class, Object.class }, void.class).isSupported)
            return;
        // The asynchronous success path forwards the same way, on whichever thread calls it.
        if (wrapper != null) {
            wrapper.onSuccessAsync(request, response);
        }
    }

    @Override
    public Object convertResponse(Response response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { response }, this, changeQuickRedirect, false,
                13418, new Class[] { Response.class }, Object.class);
        // A present wrapper wins even if it returns null, for example when it wraps no real
        // callback. JsonCallback's own parsing is used only when the wrapper itself is null.
        return result.isSupported
                        ? result.result
                        : wrapper != null ? wrapper.convertResponse(response)
                                : super.convertResponse(response);
    }

}
