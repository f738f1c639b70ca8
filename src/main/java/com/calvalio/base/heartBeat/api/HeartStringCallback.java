/*
 * Adapts a CallbackWrapper to the library's StringCallback, so a request that expects text reports
 * its events to the shared wrapper. Each override lets PatchProxy take the call over first and
 * otherwise forwards to the wrapper when one is present. The library's untyped success events are
 * cast to String and routed through typed overloads. Both conversion entry points end in
 * convertResponse_2, which asks the wrapper first and falls back to StringCallback's own
 * conversion only when there is no wrapper. The structure matches the bitmap adapter and differs
 * only in the result type.
 */
package com.calvalio.base.heartBeat.api;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class HeartStringCallback extends StringCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null is allowed: events are then dropped, and conversion uses the superclass.
     */
    public final CallbackWrapper wrapper;

    public HeartStringCallback(CallbackWrapper callbackWrapper) {
        this.wrapper = callbackWrapper;
    }

    @Override // com.http.lib.callback.StringCallback, com.http.lib.callback.Callback
    public void onStart() {
        // If PatchProxy reports the call as supported, it has been taken over and nothing is
        // forwarded; the same guard opens every method in this class.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13030, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onStart();
        }
    }

    @Override // com.http.lib.callback.StringCallback, com.http.lib.callback.Callback
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13034, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onFinish();
        }
    }

    @Override // com.http.lib.callback.StringCallback, com.http.lib.callback.Callback
    public void uploadProgress(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13035, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.uploadProgress(i);
        }
    }

    @Override // com.http.lib.callback.StringCallback, com.http.lib.callback.Callback
    public void downloadProgress(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13036, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.downloadProgress(i);
        }
    }

    @Override // com.http.lib.callback.StringCallback, com.http.lib.callback.Callback
    public void switchLines(List list, SwitchState switchState) {
        if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 13037, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.switchLines(list, switchState);
        }
    }

    @Override // com.http.lib.callback.StringCallback, com.http.lib.callback.Callback
    public Object convertResponse(Response response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13041, new Class[]{Response.class}, Object.class);
        // Funnels the untyped conversion into convertResponse_2. When no patch applies, one call
        // passes two PatchProxy checks, one for each method's own constant.
        return proxy.isSupported ? proxy.result : convertResponse_2(response);
    }

    @Override
    public String convertResponse_2(Response response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13038, new Class[]{Response.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            // The wrapper must yield a String or null, or the cast throws ClassCastException. A
            // wrapper whose inner callback is null yields null, which also skips StringCallback's
            // own conversion.
            return (String) callbackWrapper.convertResponse(response);
        }
        // Only when no wrapper was supplied does StringCallback convert the body itself.
        return super.convertResponse_2(response);
    }

    /**
     * Typed target of the untyped onSuccess. It passes the string on to the wrapper as a plain
     * Object, unchanged.
     */
    public void onSuccess(Request request, String str) {
        if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 13031, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onSuccess(request, str);
        }
    }

    /**
     * Asynchronous counterpart, reached from onSuccessAsync(Request, Object) after its cast and
     * forwarded the same way.
     */
    public void onSuccessAsync(Request request, String str) {
        if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 13032, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onSuccessAsync(request, str);
        }
    }

    @Override // com.http.lib.callback.StringCallback, com.http.lib.callback.Callback
    public void onError(Request request, HttpException httpException) {
        if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 13033, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackWrapper callbackWrapper = this.wrapper;
        if (callbackWrapper != null) {
            callbackWrapper.onError(request, httpException);
        }
    }

    @Override // com.http.lib.callback.StringCallback, com.http.lib.callback.Callback
    public void onSuccess(Request request, Object obj) {
        if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 13040, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Casting to String makes the call bind to the String overload instead of recursing into
        // this method. A non-String value throws ClassCastException, and null passes through
        // unchanged.
        onSuccess(request, (String) obj);
    }

    @Override // com.http.lib.callback.StringCallback, com.http.lib.callback.Callback
    public void onSuccessAsync(Request request, Object obj) {
        if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 13039, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same cast-and-route step for the asynchronous success event, so it also passes the typed
        // overload's own patch check.
        onSuccessAsync(request, (String) obj);
    }
}
