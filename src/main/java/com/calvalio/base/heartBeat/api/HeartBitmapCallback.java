/*
 * Adapts a CallbackWrapper to the library's BitmapCallback, so a request that expects an image
 * reports all its events to the shared wrapper. Every override first offers the call to PatchProxy
 * and stops there if the call is taken over; otherwise it forwards to the wrapper when one is
 * present. The library's untyped success events are cast to Bitmap and routed through typed
 * overloads, which pass the bitmap on as a plain Object. Conversion of the response body goes
 * through convertResponse_2 to the wrapper's convertResponse. BitmapCallback's own decoding runs
 * only when no wrapper was given.
 */
package com.calvalio.base.heartBeat.api;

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

public class HeartBitmapCallback extends BitmapCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of every forwarded event. Null is allowed: each event then becomes a no-op, and
     * conversion falls back to the superclass.
     */
    public final CallbackWrapper wrapper;

    public HeartBitmapCallback(CallbackWrapper callbackWrapper) {
        this.wrapper = callbackWrapper;
    }

    @Override // com.http.lib.callback.BitmapCallback, com.http.lib.callback.Callback
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onStart();
        }
    }

    @Override // com.http.lib.callback.BitmapCallback, com.http.lib.callback.Callback
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onFinish();
        }
    }

    @Override // com.http.lib.callback.BitmapCallback, com.http.lib.callback.Callback
    public void uploadProgress(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13014, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.uploadProgress(i);
        }
    }

    @Override // com.http.lib.callback.BitmapCallback, com.http.lib.callback.Callback
    public void downloadProgress(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13015, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.downloadProgress(i);
        }
    }

    @Override // com.http.lib.callback.BitmapCallback, com.http.lib.callback.Callback
    public void switchLines(List list, SwitchState switchState) {
        if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 13016, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.switchLines(list, switchState);
        }
    }

    @Override // com.http.lib.callback.BitmapCallback, com.http.lib.callback.Callback
    public Object convertResponse(Response response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13020, new Class[]{Response.class}, Object.class);
        // Routes the untyped conversion through the typed convertResponse_2 so both entry points
        // share one path. Each method keeps its own patch check, so when neither is taken over,
        // one call here consults PatchProxy twice.
        return proxy.isSupported ? proxy.result : convertResponse_2(response);
    }

    @Override
    public Bitmap convertResponse_2(Response response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13017, new Class[]{Response.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            // The wrapper's result must be a Bitmap or null, or the cast throws
            // ClassCastException. A non-null wrapper whose inner callback is null returns null
            // here, so BitmapCallback's decoding below is reached only when this adapter was built
            // with a null wrapper.
            return (Bitmap) callbackWrapper.convertResponse(response);
        }
        // Only without a wrapper does the library's own bitmap conversion produce the result.
        return super.convertResponse_2(response);
    }

    /**
     * Typed overload reached from the untyped onSuccess after its cast. It hands the Bitmap to the
     * wrapper as an Object, so the wrapper's listener receives the same value the library
     * produced.
     */
    public void onSuccess(Request request, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{request, bitmap}, this, changeQuickRedirect, false, 13010, new Class[]{Request.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onSuccess(request, bitmap);
        }
    }

    /**
     * Asynchronous counterpart of the typed onSuccess, reached from onSuccessAsync(Request,
     * Object) after its cast, and forwarded to the wrapper the same way.
     */
    public void onSuccessAsync(Request request, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{request, bitmap}, this, changeQuickRedirect, false, 13011, new Class[]{Request.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onSuccessAsync(request, bitmap);
        }
    }

    @Override // com.http.lib.callback.BitmapCallback, com.http.lib.callback.Callback
    public void onError(Request request, HttpException httpException) {
        if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 13012, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onError(request, httpException);
        }
    }

    @Override // com.http.lib.callback.BitmapCallback, com.http.lib.callback.Callback
    public void onSuccess(Request request, Object obj) {
        if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 13019, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast makes the call bind to the Bitmap overload instead of recursing into this same
        // method. A value that is not a Bitmap throws ClassCastException, while null passes
        // through unchanged.
        onSuccess(request, (Bitmap) obj);
    }

    @Override // com.http.lib.callback.BitmapCallback, com.http.lib.callback.Callback
    public void onSuccessAsync(Request request, Object obj) {
        if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 13018, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same cast-and-route step as onSuccess, so asynchronous success also reaches the wrapper
        // through the typed overload and its own patch check.
        onSuccessAsync(request, (Bitmap) obj);
    }
}
