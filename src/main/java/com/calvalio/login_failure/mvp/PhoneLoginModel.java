/*
 * Posts the caller's parameter map to the /api/external/otp/send/v3 path through the inherited
 * Base2Model execute and reports the result through a ModelCallback. Only a body that parses as a
 * JSON object reaches onSuccess. Anything else becomes failure -10001, and the answering host is
 * moved to the back of the login host list. HTTP errors pass on their own code, and a reported
 * line switch reorders the login hosts that getUrls also returns, so this request shares host
 * ordering with the other login models.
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

public class PhoneLoginModel extends Base2Model {
    /**
     * Patch redirect slot consulted by each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> map, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, 15450, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // onComplete follows every onSuccess or onFailure delivered here, but not switchLines.
        execute(map, "/api/external/otp/send/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.http.lib.callback.StringCallback
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 15452, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(str)) {
                    // Demotes the host by scheme and host name only, so any port in the request
                    // URL is ignored for matching.
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // ErrorFactory builds the message from empty server and plain messages plus
                    // the code string "-10001", and the same number is passed as resultCode.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(str);
                }
                callback.onComplete();
            }

            @Override // com.http.lib.callback.StringCallback
            public void onError(Request request, HttpException httpException) {
                if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 15453, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // No host demotion happens on transport errors here; only the non-JSON body path
                // reorders hosts directly.
                callback.onFailure(ErrorFactory.fromException(httpException), httpException.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect, false, 15454, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Copies the supplied order into a new LinkedList and applies it to the login host
                // list, not to a list of its own.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(list));
            }
        });
    }

    @Override // com.calvalio.base.mvp.Base2Model
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15451, new Class[0], List.class);
        // Base URLs come from the shared login hosts, which the line-switch and non-JSON paths
        // keep reordering.
        return proxy.isSupported ? (List) proxy.result : GSCBaseConfig.getInstance().getLoginHosts();
    }
}
