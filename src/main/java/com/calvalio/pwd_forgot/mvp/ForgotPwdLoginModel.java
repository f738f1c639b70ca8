/*
 * Sends a login OTP request to one fixed endpoint and turns the HTTP outcome into calls on a
 * ModelCallback. requestLoginOtp passes the parameters and path to the inherited execute along
 * with an anonymous StringCallback. That callback's onError and onSuccess each report one result
 * and then call onComplete. Its switchLines rewrites the order of the login host list held by the
 * GSCBaseConfig singleton. getUrls returns that same shared list, so any reordering or demotion
 * done here is seen by every reader of it.
 */
package com.calvalio.pwd_forgot.mvp;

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

public class ForgotPwdLoginModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void requestLoginOtp(Map<String, Object> params, final ModelCallback<String> callback) {
        // When the patch proxy reports the call as supported, the method returns at once and no
        // request is sent. Every method below opens with the same guard.
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 17001, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/external/login/otp/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Request request, HttpException httpException) {
                if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 17004, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The message is built by ErrorFactory from the exception, and the int code is the
                // exception's own, so callers get the transport's code unchanged.
                callback.onFailure(ErrorFactory.fromException(httpException), httpException.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 17003, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a body that checks as a JSON object counts as success. The raw string is
                // passed on as is, so reading its fields is left to the callback.
                if (CommonTools.checkIsJSONObject(str)) {
                    callback.onSuccess(str);
                } else {
                    // Non-JSON response: demote the host that answered and report an unknown error
                    GSCBaseConfig instance = GSCBaseConfig.getInstance();
                    // The host key is the scheme, then "://", then the host; any port or path in
                    // the request URL is left out.
                    instance.moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // This runs after either branch, so each response yields exactly one outcome
                // followed by one completion.
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 17005, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCBaseConfig instance = GSCBaseConfig.getInstance();
                // The new order is first copied into a fresh LinkedList, so the list object handed
                // in by the caller is not the one passed on.
                instance.reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(list));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17002, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Without a patch result, the hosts for this model are the shared login hosts, the same
        // list the callbacks above reorder.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
