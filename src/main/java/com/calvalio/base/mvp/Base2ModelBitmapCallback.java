/*
 * Adapts BitmapCallback to the shared Base2ModelCallbackWrapper: every progress, line-switch,
 * start, finish, error and success event is passed to the wrapper, which passes it on to its own
 * real callback. A null wrapper turns each event into a no-op. Conversion runs from
 * convertResponse into convertResponse_2, which casts the wrapper's result to Bitmap and uses
 * BitmapCallback's own decoding only when no wrapper is set. Each method first consults
 * PatchProxy.proxy and skips its body when the patch result isSupported.
 */
package com.calvalio.base.mvp;

import android.graphics.Bitmap;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.BitmapCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @类描述：Bitmap回调包装类，回调转发给 Base2ModelCallbackWrapper
 */
public class Base2ModelBitmapCallback extends BitmapCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and may be null; every forwarding method checks it before use.
     */
    public final Base2ModelCallbackWrapper wrapper;

    public Base2ModelBitmapCallback(Base2ModelCallbackWrapper callbackWrapper){
        wrapper = callbackWrapper;
    }

    @Override
    public void uploadProgress(int progress) {
        if (PatchProxy.proxy(new Object[] { new Integer(progress) }, this, changeQuickRedirect, false, 13394,
                new Class[] { int.class }, void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.uploadProgress(progress);
        }
    }

    @Override
    public void downloadProgress(int progress) {
        if (PatchProxy.proxy(new Object[] { new Integer(progress) }, this, changeQuickRedirect, false, 13395,
                new Class[] { int.class }, void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.downloadProgress(progress);
        }
    }

    @Override
    public void switchLines(List<String> urls, SwitchState switchState) {
        if (PatchProxy.proxy(new Object[] { urls, switchState }, this, changeQuickRedirect, false, 13396,
                new Class[] { List.class, SwitchState.class }, void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.switchLines(urls, switchState);
        }
    }

    @Override
    public void onError(Request request, HttpException e) {
        if (PatchProxy.proxy(new Object[] { request, e }, this, changeQuickRedirect, false, 13392,
                new Class[] { Request.class, HttpException.class }, void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.onError(request, e);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13389, new Class[0],
                void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13393, new Class[0],
                void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.onFinish();
        }
    }

    @Override
    public void onSuccess(Request request, Object response) {
        if (PatchProxy.proxy(new Object[] { request, response }, this, changeQuickRedirect, false, 13399,
                new Class[] { Request.class, Object.class }, void.class).isSupported)
            return;
        // Routes the untyped success through the Bitmap overload, so the response must be a Bitmap
        // or null, otherwise the cast throws ClassCastException.
        onSuccess(request, (Bitmap) response);
    }

    @Override
    public void onSuccessAsync(Request request, Object response) {
        if (PatchProxy.proxy(new Object[] { request, response }, this, changeQuickRedirect, false, 13398,
                new Class[] { Request.class, Object.class }, void.class).isSupported)
            return;
        // Same routing for the asynchronous success path; the Bitmap overload is the only place
        // the wrapper is reached for it.
        onSuccessAsync(request, (Bitmap) response);
    }

    public void onSuccess(Request request, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[] { request, bitmap }, this, changeQuickRedirect, false, 13390,
                new Class[] { Request.class, Bitmap.class }, void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.onSuccess(request, bitmap);
        }
    }

    public void onSuccessAsync(Request request, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[] { request, bitmap }, this, changeQuickRedirect, false, 13391,
                new Class[] { Request.class, Bitmap.class }, void.class).isSupported)
            return;
        if (wrapper != null) {
            wrapper.onSuccessAsync(request, bitmap);
        }
    }

    @Override
    public Object convertResponse(Response response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { response }, this, changeQuickRedirect, false,
                13400, new Class[] { Response.class }, Object.class);
        // The untyped conversion always ends in convertResponse_2 unless patched, so Bitmap
        // conversion lives in one place.
        return result.isSupported ? result.result : convertResponse_2(response);
    }

    @Override
    public Bitmap convertResponse_2(Response response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { response }, this, changeQuickRedirect, false,
                13397, new Class[] { Response.class }, Bitmap.class);
        // With a wrapper present, its result is used even when it is null, for example when the
        // wrapper has no real callback, so BitmapCallback's decoding is skipped. The wrapper's
        // result must be a Bitmap or null for the cast to succeed.
        return result.isSupported
                        ? (Bitmap) result.result
                        : wrapper != null ? (Bitmap) wrapper.convertResponse(response)
                                : super.convertResponse_2(response);
    }

}
