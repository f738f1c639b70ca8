/*
 * Sends the tourist-login request over the registration host list from GSCBaseConfig.getRegHosts
 * rather than the login list, so its host demotions never affect the OTP models. A line-switch
 * notice reorders the stored registration hosts to the reported order. A reply that is not a JSON
 * object moves the answering host to the tail of the registration list and reports failure -10001.
 * A JSON reply is forwarded untouched, and transport errors carry their own code. Every path ends
 * with onComplete on the caller's callback.
 */
package com.calvalio.phone_login.mvp;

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

public class TouristLoginModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        // Uses getRegHosts, so reorderings here and in switchLines below touch the registration
        // list and not the login list.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15938, new Class[0], List.class);
        if (!proxy.isSupported) {
            // Read from the singleton on each call, so a demotion from an earlier tourist-login
            // reply affects which host the next call starts with.
            return GSCBaseConfig.getInstance().getRegHosts();
        }
        return (List) proxy.result;
    }

    public void execute(Map<String, Object> paramsMap, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{paramsMap, callback}, this, changeQuickRedirect, false, 15937, new Class[]{Map.class,
                ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The inherited execute runs the request; the callback below maps the outcome and adjusts
        // the registration host order.
        execute(paramsMap, "/api/external/tourist.login/v3", new StringCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void switchLines(List<String> list, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{list, state}, this, changeQuickRedirect, false, 15941, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Must name the same list as getUrls and the failure branch; reordering the login
                // list here instead would leave the registration order unchanged.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getRegHosts(), new LinkedList<String>(list));
            }

            @Override
            public void onSuccess(Request request, Object result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15942, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Forwards to the String overload; a non-String result throws ClassCastException
                // at this cast.
                onSuccess(request, (String) result);
            }

            public void onSuccess(Request request, String result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15939, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the JSON shape is checked, so an error encoded as JSON still reaches
                // onSuccess and does not demote the host.
                if (CommonTools.checkIsJSONObject(result)) {
                    callback.onSuccess(result);
                } else {
                    GSCBaseConfig instance = GSCBaseConfig.getInstance();
                    instance.moveHostToTail(GSCBaseConfig.getInstance().getRegHosts(), request.url().scheme() + "://" + request.url().host());
                    // The same -10001 is passed both as the ErrorFactory code string and as the
                    // numeric failure code.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Runs after both branches, so a tourist-login caller always gets one result call
                // and then onComplete.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 15940, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A transport error keeps the HTTP layer's code and leaves the registration host
                // order unchanged.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }

}
