/*
 * Submits the real-name form to the /api/external/real.name/v3 path over the login host list and
 * maps the HTTP result onto a ModelCallback<String>. A reply body that isn't a JSON object is
 * blamed on the host that answered: that host is pushed to the end of the login list and the
 * caller receives -10001. Transport errors pass on the exception's code, and every reply path
 * finishes with onComplete. Line-switch requests from the HTTP layer reorder the same login host
 * list.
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

public class RealNameModel extends Base2Model {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 17254, new Class[]{}, List.class);
        if (proxy.isSupported) {
            return (List<String>) proxy.result;
        }
        // The login hosts are the same list that onSuccess and switchLines modify, so a host
        // demoted by one request affects the order later requests see.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

    public void execute(Map<String, Object> map, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false,
                17253, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's map is sent as is; RealNamePresenter.createParams builds it with uid,
        // real_name, id_card and version.
        execute(map, "/api/external/real.name/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this,
                        changeQuickRedirect, false, 17255, new Class[]{Request.class,
                                String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the shape of the body is checked here; whether the server accepted the data
                // is decided later from the parsed code.
                if (!CommonTools.checkIsJSONObject(str)) {
                    String scheme = request.url().scheme();
                    String host = request.url().host();
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), scheme + "://" + host);
                    callback.onFailure(ErrorFactory.create("", "", "-10001"), -10001);
                } else {
                    callback.onSuccess(str);
                }
                // Called after both the success and the -10001 branch; the presenter uses it to
                // hide its progress dialog.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this,
                        changeQuickRedirect, false, 17256, new Class[]{Request.class,
                                HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The message text comes from ErrorFactory, while the numeric code is taken from
                // the HttpException as is.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{list, switchState}, this,
                        changeQuickRedirect, false, 17257, new Class[]{List.class,
                                SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A LinkedList copy of the list supplied by the HTTP layer is handed to
                // reorderHostList, not the list itself.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(list));
            }
        });
    }

}
