/*
 * Calls the token exchange endpoint on the login hosts and reports the raw response text through a
 * ModelCallback. The callback gets onSuccess or onFailure and then always onComplete; a line
 * switch only reorders the login hosts and does not touch the callback. A response that is not a
 * JSON object counts as a failure and moves the host that served it to the end of the login host
 * list. getUrls overrides the base model's host list with those same login hosts.
 */
package com.calvalio.yyx.model;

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

public class YyxModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 18187,
                new Class[]{Map.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        // Only a path is given here; no host is named in this method.
        String url = "/api/external/token.exchange/v3";
        execute(params, url, new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 18190,
                        new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                // The failure carries the exception's own error code, and onComplete follows it.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String obj) {
                if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 18189,
                        new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(obj)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // A non-JSON body is reported with the fixed code -10001, both inside the
                    // error and as the second argument.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(obj);
                }
                // onComplete runs after both the success and the non-JSON branch.
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> openService, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{openService, state}, this, changeQuickRedirect, false, 18191,
                        new Class[]{List.class, SwitchState.class}, void.class).isSupported) {
                    return;
                }
                // openService is copied into a new LinkedList before the login hosts are reordered
                // by it.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<>(openService));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18188, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Returns the login host list, the same one the failure and switch paths pass to
        // moveHostToTail and reorderHostList.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
