/*
 * Forwards every event of an HTTP request to an inner Callback, so that one listener can be shared
 * by the Heart* typed callbacks in this package; each of them holds one of these wrappers and
 * passes its events here. Each method first offers the call to PatchProxy. When the result reports
 * isSupported, the body is skipped, and convertResponse returns the patched result instead.
 * Otherwise the event goes unchanged to the inner callback. A null inner callback turns every
 * event into a no-op.
 */
package com.calvalio.base.heartBeat.api;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.Callback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class CallbackWrapper implements Callback {
    /**
     * Shared by all instances and passed to every PatchProxy.proxy call; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction and may be null, so every method checks it before forwarding.
     */
    public final Callback wrapper;

    public CallbackWrapper(Callback wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onStart() {
        // PatchProxy gets the arguments boxed in an Object array, their parameter types, the
        // return type and this method's own constant, so a replacement can be matched to exactly
        // this method. A supported result means the call has been taken over and the forwarding
        // below must not run.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Callback callback = this.wrapper;
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override // com.http.lib.callback.Callback
    public void onSuccess(Request request, Object obj) {
        if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 13001, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Callback callback = this.wrapper;
        if (callback != null) {
            callback.onSuccess(request, obj);
        }
    }

    @Override // com.http.lib.callback.Callback
    public void onSuccessAsync(Request request, Object obj) {
        if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 13002, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Callback callback = this.wrapper;
        if (callback != null) {
            callback.onSuccessAsync(request, obj);
        }
    }

    @Override // com.http.lib.callback.Callback
    public void onError(Request request, HttpException httpException) {
        if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 13003, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
            return;
        }
        Callback callback = this.wrapper;
        if (callback != null) {
            callback.onError(request, httpException);
        }
    }

    @Override // com.http.lib.callback.Callback
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Callback callback = this.wrapper;
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void uploadProgress(int i) {
        // The int is boxed because PatchProxy takes its arguments as Object, while Integer.TYPE
        // records that the declared parameter is a primitive int.
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13005, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Callback callback = this.wrapper;
        if (callback != null) {
            callback.uploadProgress(i);
        }
    }

    @Override
    public void downloadProgress(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13006, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Callback callback = this.wrapper;
        if (callback != null) {
            callback.downloadProgress(i);
        }
    }

    @Override
    public void switchLines(List list, SwitchState switchState) {
        if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 13007, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
            return;
        }
        Callback callback = this.wrapper;
        if (callback != null) {
            callback.switchLines(list, switchState);
        }
    }

    @Override
    public Object convertResponse(Response response) {
        // Unlike the void methods, this one keeps the PatchProxyResult, because a call that has
        // been taken over must still return its value.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13008, new Class[]{Response.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        Callback callback = this.wrapper;
        if (callback != null) {
            return callback.convertResponse(response);
        }
        // With no inner callback, no conversion happens and null becomes the converted body. The
        // Heart* subclasses that delegate here then get null and never fall back to their
        // superclass's own parsing.
        return null;
    }
}
