/*
 * Sends a message-check request for password reset to one fixed endpoint and reports the result
 * through a ModelCallback. requestSmsCheck gives the parameters and path to the inherited execute
 * with an anonymous StringCallback. That callback decides success or failure, demotes a host that
 * returns a non-JSON body, and always finishes with onComplete. switchLines and getUrls both work
 * on the login host list inside the GSCBaseConfig singleton, so host order here is shared with the
 * other login-host models.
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

public class ForgotSmsCheckModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void requestSmsCheck(Map<String, Object> params, final ModelCallback<String> callback) {
        // If the patch proxy marks the call as supported, it returns immediately. Each method
        // below has the same guard, which checks its own static changeQuickRedirect field.
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 17060, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/external/reset/msg/check/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Request request, HttpException httpException) {
                if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 17063, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An HTTP failure goes to onFailure with an ErrorFactory-built error and the
                // exception's error code, followed by onComplete.
                callback.onFailure(ErrorFactory.fromException(httpException), httpException.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 17062, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success requires the body to pass CommonTools.checkIsJSONObject. The body string
                // is then forwarded without parsing.
                if (CommonTools.checkIsJSONObject(str)) {
                    callback.onSuccess(str);
                } else {
                    // Non-JSON response: demote the host that answered and report an unknown error
                    GSCBaseConfig instance = GSCBaseConfig.getInstance();
                    // Demotion targets the login host list even though this is a check request,
                    // because that is the list getUrls returns for this model.
                    instance.moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // The failure uses a fixed code passed both as a string into the factory and
                    // as the int code, so callers can tell it apart from transport error codes
                    // only by that value.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Runs after either branch, so completion always follows the outcome.
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 17064, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCBaseConfig instance = GSCBaseConfig.getInstance();
                // Reordering is applied to a fresh LinkedList copy of the given order.
                instance.reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(list));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17061, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The unpatched path returns the shared login host list itself.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
