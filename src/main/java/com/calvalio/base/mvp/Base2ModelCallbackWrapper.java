/*
 * Forwards every HTTP callback event, unchanged, to one realCallback and is the common target of
 * the Bitmap and Json adapters in this package. It holds no state besides that final reference.
 * When realCallback is null, events are dropped and convertResponse returns null. Each method
 * first offers the call to PatchProxy.proxy with changeQuickRedirect, and a supported patch result
 * replaces the forwarding.
 */
package com.calvalio.base.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.Callback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @类描述：回调包装类
 */
public class Base2ModelCallbackWrapper implements Callback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final and possibly null; it is fixed at construction, so the target cannot be swapped during
     * a request.
     */
    public final Callback realCallback;

    public Base2ModelCallbackWrapper(Callback callback){
        realCallback = callback;
    }

    @Override
    public void uploadProgress(int progress) {
        if (PatchProxy.proxy(new Object[] { new Integer(progress) }, this, changeQuickRedirect, false, 13406,
                new Class[] { int.class }, void.class).isSupported)
            return;
        if (realCallback != null) {
            realCallback.uploadProgress(progress);
        }
    }

    @Override
    public void downloadProgress(int progress) {
        if (PatchProxy.proxy(new Object[] { new Integer(progress) }, this, changeQuickRedirect, false, 13407,
                new Class[] { int.class }, void.class).isSupported)
            return;
        if (realCallback != null) {
            realCallback.downloadProgress(progress);
        }
    }

    @Override
    public void switchLines(List urls, SwitchState switchState) {
        // The raw url list is handed on as received, without copying or checking its elements.
        if (PatchProxy.proxy(new Object[] { urls, switchState }, this, changeQuickRedirect, false, 13408,
                new Class[] { List.class, SwitchState.class }, void.class).isSupported)
            return;
        if (realCallback != null){
            realCallback.switchLines(urls, switchState);
        }
    }

    @Override
    public void onError(Request request, HttpException e) {
        if (PatchProxy.proxy(new Object[] { request, e }, this, changeQuickRedirect, false, 13404,
                new Class[] { Request.class, HttpException.class }, void.class).isSupported)
            return;
        if (realCallback != null){
            realCallback.onError(request, e);
        }
    }

    @Override
    public void onStart() {
        // No ordering is enforced here; start, progress, success and finish reach the real
        // callback in whatever order the caller invokes them.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13401, new Class[0],
                void.class).isSupported)
            return;
        if (realCallback != null){
            realCallback.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13405, new Class[0],
                void.class).isSupported)
            return;
        if (realCallback != null){
            realCallback.onFinish();
        }
    }

    @Override
    public void onSuccess(Request request, Object file) {
        // The payload is passed on as the Object it arrived as; any typing is left to the real
        // callback.
        if (PatchProxy.proxy(new Object[] { request, file }, this, changeQuickRedirect, false, 13402,
                new Class[] { Request.class, Object.class }, void.class).isSupported)
            return;
        if (realCallback != null){
            realCallback.onSuccess(request, file);
        }
    }

    @Override
    public void onSuccessAsync(Request request, Object responseData) {
        if (PatchProxy.proxy(new Object[] { request, responseData }, this, changeQuickRedirect, false, 13403,
                new Class[] { Request.class, Object.class }, void.class).isSupported)
            return;
        if (realCallback != null){
            realCallback.onSuccessAsync(request, responseData);
        }
    }

    @Override
    public Object convertResponse(Response response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { response }, this, changeQuickRedirect, false,
                13409, new Class[] { Response.class }, Object.class);
        // Returns the real callback's conversion, or null when there is none. Both adapters use
        // this result instead of their own parsing whenever a wrapper exists, so a null here
        // replaces their parsing rather than triggering it.
        return result.isSupported
                        ? result.result
                        : realCallback != null ? realCallback.convertResponse(response) : null;
    }

}
