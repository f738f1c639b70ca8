/*
 * Sends a token-exchange request to one fixed host and turns the raw HTTP outcome into
 * ModelCallback calls. getUrls supplies the host, and execute passes the caller's parameters and a
 * relative path to the inherited three-argument execute together with a StringCallback. A body
 * that passes CommonTools.checkIsJSONObject is forwarded unchanged to onSuccess. Any other body
 * becomes failure code -10001, a transport error is reported with its own error code, and
 * onComplete follows in every case. Unlike the login models, this one ignores line-switch notices
 * and never reorders hosts.
 */
package com.calvalio.phone_login.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class FloatCookieModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        // Builds a new single-element list on every call, so there is exactly one host to try and
        // no host list shared with other models.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15884, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<String> arrayList = new LinkedList();
        arrayList.add("https://line1-game-box-api.example/game");
        return arrayList;
    }

    public void execute(Map<String, Object> paramsMap, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{paramsMap, callback}, this, changeQuickRedirect, false, 15883, new Class[]{Map.class,
                ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The inherited execute performs the request; this anonymous callback only maps its
        // outcomes onto the caller's ModelCallback.
        execute(paramsMap, "/float/user/token_exchange", new StringCallback() {

            // Left empty because a single hard-coded host has no order worth keeping.
            @Override
            public void switchLines(List<String> list, SwitchState state) {
            }

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, Object result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15887, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Forwards to the String overload; a result that is not a String would throw
                // ClassCastException at this cast.
                onSuccess(request, (String) result);
            }

            public void onSuccess(Request request, String result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15885, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the JSON shape is checked, so a well-formed JSON error payload still
                // reaches onSuccess, and the caller must inspect its contents.
                if (CommonTools.checkIsJSONObject(result)) {
                    callback.onSuccess(result);
                } else {
                    // The same -10001 value is given both as the string code for ErrorFactory and
                    // as the numeric failure code.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Runs after either branch, so each response produces exactly one onSuccess or
                // onFailure followed by one onComplete.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 15886, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Keeps the HTTP layer's own error code instead of -10001, so callers can tell a
                // transport failure from a malformed body.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

        });
    }

}
