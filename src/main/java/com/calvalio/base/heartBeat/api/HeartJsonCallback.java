/*
 * Adapts a CallbackWrapper to the library's JsonCallback and forwards every request event to the
 * shared wrapper, after PatchProxy has had the chance to take the call over. Unlike the bitmap and
 * string adapters, it overrides the untyped success methods directly, so results reach the wrapper
 * without any cast. Response conversion is also handed to the wrapper, and JsonCallback's own
 * conversion runs only when no wrapper was supplied.
 */
package com.calvalio.base.heartBeat.api;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.JsonCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class HeartJsonCallback extends JsonCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null. Every event method checks it before forwarding, and convertResponse then uses
     * JsonCallback's conversion instead.
     */
    public final CallbackWrapper wrapper;

    public HeartJsonCallback(CallbackWrapper callbackWrapper) {
        this.wrapper = callbackWrapper;
    }

    @Override // com.http.lib.callback.JsonCallback, com.http.lib.callback.Callback
    public void onStart() {
        // The same guard opens every method here: a supported PatchProxy result means the call has
        // been taken over and nothing is forwarded.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onStart();
        }
    }

    @Override // com.http.lib.callback.JsonCallback, com.http.lib.callback.Callback
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13025, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onFinish();
        }
    }

    @Override // com.http.lib.callback.JsonCallback, com.http.lib.callback.Callback
    public void uploadProgress(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13026, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.uploadProgress(i);
        }
    }

    @Override // com.http.lib.callback.JsonCallback, com.http.lib.callback.Callback
    public void downloadProgress(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13027, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.downloadProgress(i);
        }
    }

    @Override // com.http.lib.callback.JsonCallback, com.http.lib.callback.Callback
    public void switchLines(List list, SwitchState switchState) {
        if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 13028, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.switchLines(list, switchState);
        }
    }

    @Override // com.http.lib.callback.JsonCallback, com.http.lib.callback.Callback
    public Object convertResponse(Response response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13029, new Class[]{Response.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            // Whatever the wrapper returns becomes the converted body, including null when the
            // wrapper has no inner callback. In that case super.convertResponse is not consulted.
            return callbackWrapper.convertResponse(response);
        }
        // Reached only when this adapter was built with a null wrapper and the call was not taken
        // over by PatchProxy.
        return super.convertResponse(response);
    }

    @Override // com.http.lib.callback.JsonCallback, com.http.lib.callback.Callback
    public void onSuccess(Request request, Object obj) {
        if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 13022, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            // The result is passed on as received, typed as Object, so the wrapper's listener must
            // handle whatever the conversion step produced.
            callbackWrapper.onSuccess(request, obj);
        }
    }

    @Override // com.http.lib.callback.JsonCallback, com.http.lib.callback.Callback
    public void onSuccessAsync(Request request, Object obj) {
        if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 13023, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            // Asynchronous success is forwarded exactly like onSuccess; this class adds no
            // threading of its own.
            callbackWrapper.onSuccessAsync(request, obj);
        }
    }

    @Override // com.http.lib.callback.JsonCallback, com.http.lib.callback.Callback
    public void onError(Request request, HttpException httpException) {
        if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 13024, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            // Errors reach the wrapper together with the original request, so the listener can
            // tell which call failed.
            callbackWrapper.onError(request, httpException);
        }
    }
}
