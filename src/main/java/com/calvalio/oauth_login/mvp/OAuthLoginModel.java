/*
 * Exchanges an access key for a login token by posting the given parameters to
 * "/api/external/token.exchange/v3" through the base model's execute, and turns the HTTP outcome
 * into ModelCallback calls. The anonymous StringCallback forwards only bodies that are JSON
 * objects; any other body marks the serving host failed in the shared GSCBaseConfig and is
 * reported as a failure. Both success and error paths end with onComplete. Each method first asks
 * PatchProxy, and when the call is reported as supported the proxy's result is returned instead of
 * running the method's own body.
 */
package com.calvalio.oauth_login.mvp;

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

public class OAuthLoginModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        // Supplies the base model with the API URL list held by the GSCBaseConfig singleton, which
        // is the same list that moveHostToTail and reorderHostList below act on.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15729, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : GSCBaseConfig.getInstance().getApiUrls();
    }

    public void execute(Map<String, Object> map, final ModelCallback<String> modelCallback) {
        if (PatchProxy.proxy(new Object[]{map, modelCallback}, this, changeQuickRedirect, false, 15728, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(map, "/api/external/token.exchange/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 15730, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A body that is not a JSON object is treated as a server fault even though the
                // HTTP call itself succeeded.
                if (!CommonTools.checkIsJSONObject(str)) {
                    // Response is not JSON: report the host that served it
                    GSCBaseConfig config = GSCBaseConfig.getInstance();
                    // The failed host is keyed by scheme and host joined with "://", so the path,
                    // query and port of the request are left out of the key.
                    config.moveHostToTail(config.getApiUrls(), request.url().scheme() + "://" + request.url().host());
                    // The same code -10001 goes into the built message and is also passed as the
                    // numeric failure code, with empty server and message texts.
                    modelCallback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    modelCallback.onSuccess(str);
                }
                // Runs after either branch, so the caller always gets onComplete once after its
                // onSuccess or onFailure.
                modelCallback.onComplete();
            }

            public void onError(Request request, HttpException httpException) {
                if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 15731, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The HttpException's own error code is passed through unchanged, and onComplete
                // follows just as on the success path.
                modelCallback.onFailure(ErrorFactory.fromException(httpException), httpException.getErrorCode());
                modelCallback.onComplete();
            }

            @Override
            public void onSuccess(Request request, Object obj) {
                if (PatchProxy.proxy(new Object[]{request, obj}, this, changeQuickRedirect, false, 15733, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Bridges the generic callback to the String overload; a result that is not a
                // String would throw ClassCastException here.
                onSuccess(request, (String) obj);
            }

            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 15732, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Hands a new LinkedList copy of the offered lines to GSCBaseConfig as the
                // replacement for the current API URL list.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getApiUrls(), new LinkedList(list));
            }
        });
    }
}
