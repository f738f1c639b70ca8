/*
 * Fetches the init configuration from "/api/config/init" through Base2Model's execute and passes
 * the raw response body to a ModelCallback. The hosts come from getUrls, which returns the
 * free-flow host list. A body counts as success only if CommonTools sees a JSON object. Otherwise
 * the request's host goes to the tail of the free-flow hosts and a failure is reported. On every
 * non-patched path, onFailure or onSuccess is followed by onComplete, and switchLines reorders the
 * free-flow hosts.
 */
package com.calvalio.floatball.model;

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

public class FloatingInitModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * params is passed unchanged to the base execute; callback receives exactly one onSuccess or
     * onFailure, then onComplete.
     */
    public void execute(final Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(
                new Object[]{params, callback}, this, changeQuickRedirect,
                false, 15143, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/config/init", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String s) {
                if (PatchProxy.proxy(
                        new Object[]{request, s}, this, changeQuickRedirect,
                        false, 15145, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A reply that is not a JSON object is treated as a failure even if the HTTP
                // exchange itself succeeded.
                if (!CommonTools.checkIsJSONObject(s)) {
                    // Only the scheme and host are kept, joined with "://", with no port or path,
                    // before being moved to the tail of the free-flow host list.
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getFreeFlowHosts(),
                            request.url().scheme() + "://" + request.url().host());
                    // -10001 is used both as the error code string given to ErrorFactory and as
                    // the numeric code given to onFailure.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(s);
                }
                // Called after either branch so the caller can always finish its loading state.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(
                        new Object[]{request, e}, this, changeQuickRedirect,
                        false, 15146, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The HttpException is turned into the callback's error object, and its own error
                // code is passed through.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(
                        new Object[]{list, switchState}, this, changeQuickRedirect,
                        false, 15147, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The incoming list is copied into a new LinkedList before the free-flow hosts are
                // reordered, and those hosts are the same list getUrls returns.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getFreeFlowHosts(), new LinkedList<String>(list));
            }

            @Override
            public void onSuccess(Request request, Object response) {
                if (PatchProxy.proxy(
                        new Object[]{request, response}, this, changeQuickRedirect,
                        false, 15148, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The Object overload casts to String and delegates, so both success paths share
                // the JSON check and the onComplete call.
                onSuccess(request, (String) response);
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect,
                false, 15144, new Class[0], List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        // Requests start from the free-flow host list, the same list that switchLines reorders.
        return GSCBaseConfig.getInstance().getFreeFlowHosts();
    }
}
