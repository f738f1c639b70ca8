/*
 * Sends an account login request to the /api/external/login/v3 path through the inherited
 * Base2Model execute and turns the raw HTTP outcome into ModelCallback calls. A body that is not a
 * JSON object counts as a failure with code -10001 and moves the host that answered to the back of
 * the shared login host list. A line switch reported by the HTTP layer reorders that same list,
 * and getUrls returns it as the candidate hosts, so the order kept in GSCBaseConfig decides which
 * server is tried next.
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

public class AccountLoginModel extends Base2Model {
    /**
     * Patch redirect slot; every method below first asks PatchProxy whether to use a replacement
     * result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> map, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, 15429, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both onSuccess and onError always end with onComplete, so callers can close progress UI
        // in one place; switchLines calls neither.
        execute(map, "/api/external/login/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.http.lib.callback.StringCallback
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 15431, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A 2xx reply whose body is not a JSON object is treated as a bad host rather than
                // passed on as success.
                if (!CommonTools.checkIsJSONObject(str)) {
                    // The host key is the scheme, "://" and host name only, so port and path are
                    // not part of what moveHostToTail matches.
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(str);
                }
                callback.onComplete();
            }

            @Override // com.http.lib.callback.StringCallback
            public void onError(Request request, HttpException httpException) {
                if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 15432, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The error code from the HTTP layer is passed through unchanged as resultCode
                // next to the formatted message.
                callback.onFailure(ErrorFactory.fromException(httpException), httpException.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 15433, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The new ordering is copied into a fresh LinkedList before GSCBaseConfig reorders
                // the login hosts with it.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(list));
            }
        });
    }

    @Override // com.calvalio.base.mvp.Base2Model
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15430, new Class[0], List.class);
        // Returns the same login host list that the callbacks above reorder.
        return proxy.isSupported ? (List) proxy.result : GSCBaseConfig.getInstance().getLoginHosts();
    }
}
