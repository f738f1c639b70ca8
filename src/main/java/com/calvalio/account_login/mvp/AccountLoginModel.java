/*
 * Sends the account-login request to the "/api/external/login/v3" path through the inherited
 * execute, drawing candidate hosts from the login host list held by GSCBaseConfig. The anonymous
 * StringCallback turns the HTTP outcome into ModelCallback calls: onFailure or onSuccess first,
 * then always onComplete. A response body that is not a JSON object counts as a failure with code
 * -10001, and the host that sent it is moved to the tail of the shared host list. switchLines lets
 * the HTTP layer reorder that same shared list.
 */
package com.calvalio.account_login.mvp;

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
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the hosts the base model tries. As in every method here, when the proxy reports
     * isSupported its result replaces the body.
     */
    @Override
    public List<String> getUrls() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12033, new Class[0], List.class);
        if (patch.isSupported) {
            return (List) patch.result;
        }
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

    public void execute(Map<String, Object> map, final ModelCallback<String> modelCallback) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{map, modelCallback}, this, changeQuickRedirect, false, 12032, new Class[]{Map.class, ModelCallback.class}, Void.TYPE);
        if (patch.isSupported) {
            return;
        }
        // Every branch of this callback ends with onComplete after the outcome call, so callers
        // can treat onComplete as the single end signal.
        execute(map, "/api/external/login/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Request request, HttpException httpException) {
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 12035, new Class[]{Request.class, HttpException.class}, Void.TYPE);
                if (patch2.isSupported) {
                    return;
                }
                modelCallback.onFailure(ErrorFactory.fromException(httpException), httpException.getErrorCode());
                modelCallback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 12036, new Class[]{List.class, SwitchState.class}, Void.TYPE);
                if (patch2.isSupported) {
                    return;
                }
                // Hands reorderHostList a new LinkedList built from the supplied list, not the
                // list object the HTTP layer passed in.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(list));
            }

            @Override
            public void onSuccess(Request request, String str) {
                PatchProxyResult patch2 = PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 12034, new Class[]{Request.class, String.class}, Void.TYPE);
                if (patch2.isSupported) {
                    return;
                }
                // An HTTP success alone is not enough: the body must also be a JSON object.
                // Otherwise the host that answered, rebuilt as scheme plus "://" plus host, goes
                // to the tail so other hosts come first.
                if (!CommonTools.checkIsJSONObject(str)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    modelCallback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    modelCallback.onSuccess(str);
                }
                modelCallback.onComplete();
            }
        });
    }
}
