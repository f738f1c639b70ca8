/*
 * Sends one request to the can_pay path over the pay hosts and turns the HTTP outcome into
 * ModelCallback calls. Every outcome calls onComplete first and then exactly one of onSuccess or
 * onFailure. A body that is not a JSON object counts as failure -10001 and pushes the host that
 * served it to the back of the pay host list. When the HTTP layer reports a line switch, the pay
 * hosts are reordered to the order it supplies. getUrls gives the base model that same pay host
 * list.
 */
package com.calvalio.minor_anti_pay.mvp;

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

public class AntiPayModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 15554, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        String path = "/api/client/can_pay";
        execute(params, path, new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, String payload) {
                if (PatchProxy.proxy(new Object[]{request, payload}, this, changeQuickRedirect, false, 15556, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // onComplete runs before the result callback, so a presenter that hides its
                // progress dialog there has already done so when it sees success or failure.
                callback.onComplete();
                if (!CommonTools.checkIsJSONObject(payload)) {
                    // 返回的不是 JSON, 将当前域名移到列表末尾
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), request.url().scheme() + "://" + request.url().host());
                    // With empty server and message strings, ErrorFactory has only the code -10001
                    // to work from. The same number is also passed as the int code.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(payload);
                }
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 15557, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onComplete();
                // The int code comes straight from the exception's getErrorCode, so callers see
                // the HTTP layer's own code rather than a fixed number.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{hosts, state}, this, changeQuickRedirect, false, 15558, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The supplied hosts are copied into a new LinkedList before the pay host list is
                // reordered, so the HTTP layer's own list is never passed on.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(hosts));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15555, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return GSCBaseConfig.getInstance().getPayHosts();
    }
}
