/*
 * Sends the third-party login request through the base model's execute to
 * "/api/external/third.login/v3" and adapts the HTTP callbacks to a ModelCallback<String>. Hosts
 * come from the shared login host list, and this class also edits that list. A non-JSON body
 * pushes the answering host to the tail, and a line switch reorders the list. Both the success and
 * error paths make one result call on the callback, then call onComplete.
 */
package com.calvalio.thirdparty_login.mvp;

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

/**
 * 登录接口 Model
 */
public class ThirdpartyLoginModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * map holds the request parameters and is passed on as given; callback receives the raw
     * response string.
     */
    public void execute(Map<String, Object> map, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, 17657, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(map, "/api/external/third.login/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect,
                        false, 17659, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A body that is not a JSON object counts against the host. The key is rebuilt as
                // scheme + "://" + host, without port or path, and moved to the tail of the same
                // list getUrls returns. The caller then gets code -10001.
                if (!CommonTools.checkIsJSONObject(response)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                // Runs after either branch.
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, Object response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect,
                        false, 17662, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This generic overload delegates to the String one; the cast throws
                // ClassCastException if the library delivers a non-String body.
                onSuccess(request, (String) response);
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect,
                        false, 17660, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The failure carries the exception's own error code, not -10001.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{hosts, switchState}, this, changeQuickRedirect,
                        false, 17661, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The hosts are copied into a new LinkedList before the shared list is reordered,
                // so the list passed in is not handed over.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(hosts));
            }

        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17658, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            // The same shared login host list that the callbacks above demote and reorder.
            return GSCBaseConfig.getInstance().getLoginHosts();
        }
    }

}
