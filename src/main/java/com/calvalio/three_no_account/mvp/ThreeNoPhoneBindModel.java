/*
 * Sends the one-time-code request map to the OTP send path and translates the HTTP outcome into
 * ModelCallback calls. A JSON-object body is passed to onSuccess as the raw string, and a non-JSON
 * body or an HttpException becomes onFailure. Either way, onComplete runs last. The same callback
 * maintains the shared login host list: it demotes a host that returned non-JSON and applies any
 * reordering given in switchLines. getUrls exposes that list.
 */
package com.calvalio.three_no_account.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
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

public class ThreeNoPhoneBindModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> map, final ModelCallback<String> modelCallback) {
        if (PatchProxy.proxy(new Object[]{map, modelCallback}, this, changeQuickRedirect, false, 17761, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same adapter as the bind model, aimed at the OTP path; the presenter's sendSmsCode is
        // the caller that supplies this map.
        execute(map, "/api/external/otp/send/v3", new StringCallback() { 
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 17763, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A reply that is not a JSON object never reaches the caller's parser; it becomes
                // a failure instead.
                if (!CommonTools.checkIsJSONObject(response)) {
                    // Non-JSON response: push this host to the back of the list
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // The failure code is -10001, and the text comes from ErrorFactory given that
                    // code with empty server and client messages.
                    modelCallback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    modelCallback.onSuccess(response);
                }
                // Called after success or failure alike, which is where the presenter hides its
                // progress dialog.
                modelCallback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 17764, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Uses the exception's error code and ErrorFactory's message for it; onComplete
                // still follows.
                modelCallback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                modelCallback.onComplete();
            }

            @Override 
            public void switchLines(List<String> lines, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{lines, switchState}, this, changeQuickRedirect, false, 17765, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Copies the new line order into a LinkedList before handing it to reorderHostList
                // along with the login host list.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(lines));
            }

            @Override 
            public void onSuccess(Request request, Object response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 17766, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Casts the untyped response to String and delegates; any other type throws
                // ClassCastException here.
                onSuccess(request, (String) response);
            }
        });
    }

    @Override 
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17762, new Class[0], List.class);
        // Returns the same login host list that the callbacks reorder.
        return proxy.isSupported ? (List) proxy.result : GSCBaseConfig.getInstance().getLoginHosts();
    }
}
