/*
 * Sends a password reset request to one fixed endpoint and reports the result through a
 * ModelCallback. requestPwdReset hands the parameters, path and an anonymous StringCallback to the
 * inherited execute. The callback's success and error paths each end with onComplete, and
 * switchLines reorders the login host list in the GSCBaseConfig singleton. getUrls returns that
 * same list, so this model shares host order and host demotions with the other login-host models.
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

public class ForgotPwdModifyModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void requestPwdReset(Map<String, Object> params, final ModelCallback<String> callback) {
        // If the patch proxy claims this call, the method returns before any request is made. The
        // anonymous callback's methods and getUrls use the same early-return guard.
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 17007, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/external/reset/pwd/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Request request, HttpException httpException) {
                if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 17010, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlike the sibling models, the failure text here is the exception's raw
                // getMessage rather than an ErrorFactory result, while the code is still the
                // exception's own error code.
                callback.onFailure(httpException.getMessage(), httpException.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 17009, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A body that is not a JSON object is treated as a failure even though the
                // transport succeeded. That case then goes through host demotion instead of
                // onSuccess.
                if (CommonTools.checkIsJSONObject(str)) {
                    callback.onSuccess(str);
                } else {
                    // Non-JSON response: demote the host that answered and report an unknown error
                    GSCBaseConfig instance = GSCBaseConfig.getInstance();
                    instance.moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // The same constant is used both as the code string inside the factory-built
                    // error and as the int code, with empty values for the other two factory
                    // arguments.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Placed after the if/else so completion fires on both paths, never before the
                // outcome.
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 17011, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCBaseConfig instance = GSCBaseConfig.getInstance();
                // The reorder acts on the shared login host list, not on a list owned by this
                // model.
                instance.reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(list));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17008, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The unpatched path returns the singleton's login hosts directly.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
