/*
 * Asks "/api/client/query_pay_order" for an order's state using the configured pay hosts. It
 * returns the raw JSON body to the caller's ModelCallback without reading it. A body that is not
 * JSON moves that host to the tail of the pay hosts and fails with -10001. switchLines reorders
 * the pay hosts to the order reported by the HTTP layer. Every path ends with onComplete after
 * exactly one onSuccess or onFailure.
 */
package com.calvalio.yyx_cashier.mvp;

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

public class YyxQueryOrderModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.calvalio.base.mvp.Base2Model
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18293, new Class[0], List.class);
        // Reads the configured pay host list on every call instead of keeping its own copy, so
        // host changes made by switchLines or moveHostToTail affect the next query.
        return proxy.isSupported ? (List) proxy.result : GSCBaseConfig.getInstance().getPayHosts();
    }

    /**
     * Wraps the caller's callback, so each query reports exactly one of onSuccess or onFailure,
     * then onComplete.
     */
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 18292, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        execute(params, "/api/client/query_pay_order", new StringCallback() { // from class: com.calvalio.yyx_cashier.mvp.YyxQueryOrderModel.1
            @Override // com.http.lib.callback.StringCallback
            public void switchLines(List<String> httpHosts, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{httpHosts, switchState}, this, changeQuickRedirect, false, 18296, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(httpHosts));
            }

            @Override // com.http.lib.callback.StringCallback
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 18294, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(str)) {
                    // Only the scheme and host of the failed request count, so the port is ignored
                    // when the host is moved to the tail.
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), request.url().scheme() + "://" + request.url().host());
                    ModelCallback modelCallback = callback;
                    modelCallback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    // Any JSON body counts as success, including server error codes inside it, so
                    // callers must check the code themselves.
                    callback.onSuccess(str);
                }
                callback.onComplete();
            }

            @Override // com.http.lib.callback.StringCallback
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 18295, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }
}
