/*
 * Sends an access-key confirmation request to the /api/client/confirm_auth path over the shared
 * login host list and turns the HTTP outcome into ModelCallback calls. A body that is not a JSON
 * object counts as a bad host: that host is moved to the tail of the login host list and the
 * caller gets error -10001. Both the success and the error path end with onComplete. When the HTTP
 * layer asks to switch lines, the login host list is reordered to match.
 */
package com.calvalio.real_modify.mvp;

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

public class ConfirmRuthModel extends Base2Model {

    /**
     * Handed to each PatchProxy.proxy call here; a call that reports isSupported replaces the
     * method's own logic with its result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 17248, new Class[]{}, List.class);
        if (proxy.isSupported) {
            return (List<String>) proxy.result;
        }

        // Requests use the login hosts from GSCBaseConfig, the same list that onSuccess and
        // switchLines below reorder.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

    public void execute(Map<String, Object> map, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, 17247,
                new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the path is given here; the host comes from the list that getUrls returns, and the
        // anonymous callback adapts StringCallback events to the caller's ModelCallback.
        execute(map, "/api/client/confirm_auth", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false,
                        17249, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(str)) {
                    String scheme = request.url().scheme();
                    String host = request.url().host();
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), scheme + "://" + host);
                    // The body is rejected without parsing, and the caller sees -10001 with a
                    // message from ErrorFactory instead of the raw text.
                    callback.onFailure(ErrorFactory.create("", "", "-10001"), -10001);
                } else {
                    callback.onSuccess(str);
                }
                // Runs after either branch, so the caller gets exactly one onComplete for each
                // response handled here.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false,
                        17250, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Transport failures carry the exception's own error code rather than -10001, so
                // callers can tell them apart from unreadable bodies.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this, changeQuickRedirect,
                        false, 17251, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The incoming order is copied into a new LinkedList, so reorderHostList works on
                // a separate copy rather than on the list the HTTP layer passed in.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(list));
            }
        });
    }

}
