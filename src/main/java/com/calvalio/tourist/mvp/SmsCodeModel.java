/*
 * Sends a parameter map to the tourist telephone-bind endpoint on the login hosts and turns the
 * HTTP outcome into ModelCallback calls. The StringCallback checks that the body is a JSON object
 * before passing it on as a string. Every outcome becomes exactly one onSuccess or onFailure,
 * followed by onComplete. The callbacks also reorder GSCBaseConfig's login host list: a host that
 * returns non-JSON moves to the tail, and switchLines reorders the list.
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

public class SmsCodeModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy handles the call, no request is sent and the callback is never invoked.
     */
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 17808, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller receives the body string unparsed; turning it into a model is left to the
        // callback.
        execute(params, "/api/external/tourist/bind/tel.pwd/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 17810, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A body that is not a JSON object is treated as a failure of that host. The
                // scheme and host built from the request URL go to the end of the login list, and
                // the caller sees the fixed code -10001.
                if (!CommonTools.checkIsJSONObject(result)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(result);
                }
                // Runs after both branches, so the caller can hide its progress UI here in every
                // case.
                callback.onComplete();
            }

            // Delegates to the String overload; a result that is not a String would throw
            // ClassCastException at this cast.
            @Override
            public void onSuccess(Request request, Object result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 17813, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess(request, (String) result);
            }

            // Network errors skip the JSON check and the host reordering, and pass the exception's
            // own error code through to the caller.
            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 17811, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{hosts, state}, this, changeQuickRedirect, false, 17812, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Copies hosts into a new LinkedList before handing it to reorderHostList along
                // with the current login hosts.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(hosts));
            }
        });
    }

    /**
     * Supplies the list from getLoginHosts, the same list the callbacks above reorder.
     */
    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17809, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
