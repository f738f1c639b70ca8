/*
 * Sends a request to the OTP send endpoint and maps the HTTP result onto a ModelCallback.
 * requestSmsSend passes the parameters and path to the inherited execute with an anonymous
 * StringCallback. Transport errors become onFailure, JSON object bodies become onSuccess, and any
 * other body demotes the host that answered and becomes onFailure. Every path ends in onComplete.
 * switchLines and getUrls both work on the login host list held by GSCBaseConfig, so the order
 * changed here is the order the other models see.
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

public class ForgotPwdSmsModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void requestSmsSend(Map<String, Object> params, final ModelCallback<String> callback) {
        // A supported patch result short-circuits the whole method, so neither execute nor any
        // callback method runs.
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 17054, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/external/otp/send/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Request request, HttpException httpException) {
                if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 17057, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The failure path reports an ErrorFactory error built from the exception together
                // with its error code, then completes. No host is demoted on this path.
                callback.onFailure(ErrorFactory.fromException(httpException), httpException.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 17056, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The check is on the body's shape only, so a well-formed JSON object that carries
                // a server-side error is still delivered through onSuccess.
                if (CommonTools.checkIsJSONObject(str)) {
                    callback.onSuccess(str);
                } else {
                    // Non-JSON response: demote the host that answered and report an unknown error
                    GSCBaseConfig instance = GSCBaseConfig.getInstance();
                    // The host is rebuilt from the request's scheme and host alone, with no port
                    // or path. The rebuilt host is then moved to the tail of the shared login
                    // list.
                    instance.moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Reached from both branches, so the callback gets one result and then one
                // completion per response.
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 17058, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCBaseConfig instance = GSCBaseConfig.getInstance();
                // A new LinkedList copy of the supplied order is what reaches reorderHostList.
                instance.reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(list));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17055, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // This model reads the shared login hosts rather than a list of its own.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
