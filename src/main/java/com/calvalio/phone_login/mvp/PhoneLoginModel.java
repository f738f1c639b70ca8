/*
 * Sends the one-time-password request to the login host list kept in the GSCBaseConfig singleton,
 * and keeps that shared list ordered by how well each host answers. getUrls reads the hosts from
 * getLoginHosts. When the HTTP layer reports a line switch, the stored list is reordered to match
 * the list it supplies. When a host answers with a body that is not a JSON object, that host is
 * moved to the tail and failure -10001 is reported. Valid JSON goes to onSuccess unchanged,
 * transport errors keep their own code, and onComplete always comes last.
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

public class PhoneLoginModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        // Read from the config on each call rather than held in this model, so reorderings made
        // after earlier responses can change which host a later request starts with.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15893, new Class[0], List.class);
        if (!proxy.isSupported) {
            return GSCBaseConfig.getInstance().getLoginHosts();
        }
        return (List) proxy.result;
    }

    public void execute(Map<String, Object> paramsMap, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{paramsMap, callback}, this, changeQuickRedirect, false, 15892, new Class[]{Map.class,
                ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The inherited execute runs the request over the hosts from getUrls; this callback maps
        // the outcome and adjusts the shared login host order.
        execute(paramsMap, "/api/external/otp/send/v3", new StringCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void switchLines(List<String> list, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{list, state}, this, changeQuickRedirect, false, 15896, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The reported list is copied into a new LinkedList before reorderHostList, so the
                // config is never handed the HTTP layer's own list instance.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(list));
            }

            @Override
            public void onSuccess(Request request, Object result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15897, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Narrows the untyped result to String for the overload below; a non-String result
                // would throw ClassCastException here.
                onSuccess(request, (String) result);
            }

            public void onSuccess(Request request, String result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15894, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the shape is checked; a JSON error body counts as success here and leaves
                // the host order as it is.
                if (CommonTools.checkIsJSONObject(result)) {
                    callback.onSuccess(result);
                } else {
                    GSCBaseConfig instance = GSCBaseConfig.getInstance();
                    instance.moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // The fixed -10001 is used both as the string code for ErrorFactory and as the
                    // numeric code.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Called after both branches, so the caller always gets one result call followed
                // by onComplete.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 15895, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Transport errors do not move the host; only a non-JSON body from a server that
                // did answer demotes it.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }

}
