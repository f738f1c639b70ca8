/*
 * Posts the caller's parameters to the /api/external/login/otp/v3 path through the inherited
 * Base2Model execute and maps the reply onto a ModelCallback. A reply body counts as success only
 * if it is a JSON object. Otherwise the host that served it goes to the tail of the login host
 * list and the callback gets failure -10001. Transport errors forward the HttpException's own
 * code, and line switches reorder the same login host list that getUrls hands to the base class.
 */
package com.calvalio.login_failure.mvp;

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
    /**
     * Patch redirect slot; when a proxy call reports isSupported, the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> map, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, 15473, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Whatever the outcome, onComplete runs last, after exactly one of onSuccess or onFailure.
        execute(map, "/api/external/login/otp/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.http.lib.callback.StringCallback
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 15475, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(str)) {
                    // The key passed is scheme plus host name without port or path, so every path
                    // on that host is demoted together.
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(str);
                }
                callback.onComplete();
            }

            @Override // com.http.lib.callback.StringCallback
            public void onError(Request request, HttpException httpException) {
                if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 15476, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The HttpException supplies both the formatted message through ErrorFactory and
                // the numeric resultCode.
                callback.onFailure(ErrorFactory.fromException(httpException), httpException.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 15477, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The list from the HTTP layer is copied into a new LinkedList and used to reorder
                // the login hosts.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(list));
            }
        });
    }

    @Override // com.calvalio.base.mvp.Base2Model
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15474, new Class[0], List.class);
        // These login hosts are the ones the callbacks above reorder, so changes made there affect
        // the next request.
        return proxy.isSupported ? (List) proxy.result : GSCBaseConfig.getInstance().getLoginHosts();
    }
}
