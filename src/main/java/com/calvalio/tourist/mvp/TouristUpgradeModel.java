/*
 * Sends a parameter map to the one-time-code send endpoint on the login hosts and turns the HTTP
 * outcome into ModelCallback calls. A body that is a JSON object is forwarded to the caller as a
 * raw string. A non-JSON body sends that host to the tail of GSCBaseConfig's login host list and
 * is reported with code -10001. Each outcome ends in onComplete, so a progress dialog the caller
 * showed can always be hidden.
 */
package com.calvalio.tourist.mvp;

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

public class TouristUpgradeModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy handles the call, no request is sent and the callback is never invoked.
     */
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 17814, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/external/otp/send/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Transport failures report ErrorFactory's HTTP message with the exception's own code,
            // leave the host order unchanged and then complete.
            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 17817, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            // Forwards to the String overload below through a cast; a result that is not a String
            // throws here.
            @Override
            public void onSuccess(Request request, Object result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 17819, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess(request, (String) result);
            }

            // Wraps hosts in a new LinkedList and passes it with the login hosts to
            // reorderHostList.
            @Override
            public void switchLines(List<String> hosts, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{hosts, state}, this, changeQuickRedirect, false, 17818, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(hosts));
            }

            public void onSuccess(Request request, String result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 17816, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A body that is not a JSON object marks the request's scheme plus host as a bad
                // line and moves it to the end of the login hosts. The caller gets code -10001
                // rather than the body.
                if (!CommonTools.checkIsJSONObject(result)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(result);
                }
                // onComplete follows both the success branch and the failure branch, exactly once
                // per response.
                callback.onComplete();
            }
        });
    }

    /**
     * Returns getLoginHosts, the list that moveHostToTail and reorderHostList above rearrange.
     */
    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17815, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
