/*
 * Requests the SDK configuration from a fixed path and reports the raw JSON text to a
 * ModelCallback<String>. It tries the hosts that getUrls returns, using the primary and secondary
 * request options from SdkSettings. Request outcomes feed back into host order: a host that
 * answers with non-JSON goes to the tail, and switchLines reorders the list by the lines the HTTP
 * layer reports. Both act on the list from GSCBaseConfig.getAllHttpHosts, which getUrls also
 * returns, so later requests can start from a different host. Every method first offers its
 * arguments to PatchProxy.proxy and returns early when the result isSupported.
 */
package com.calvalio.config.interfaces;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.SdkSettings;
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
 * 配置拉取请求
 */
public class ConfigModel extends Base2Model {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 14908, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback is final because the anonymous StringCallback below captures it.
        execute(params, "/api/external/config/v3", SdkSettings.getInstance().getPrimaryRequestOption(), SdkSettings.getInstance().getSecondaryRequestOption(), new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String content) {
                if (PatchProxy.proxy(new Object[]{request, content}, this, changeQuickRedirect, false, 14910, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The host key is built only from the request URL's scheme and host, joined by
                // "://". Any port or path in the URL is dropped.
                if (!CommonTools.checkIsJSONObject(content)) {
                    // A host that answered with invalid JSON is moved to the end of the host list
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getAllHttpHosts(), request.url().scheme() + "://" + request.url().host());
                    // After the move, the caller still gets failure -10001 and then onComplete.
                    // The request is not retried here.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(content);
                }
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, Object content) {
                if (PatchProxy.proxy(new Object[]{request, content}, this, changeQuickRedirect, false, 14913, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Casts the untyped body to String, so the JSON check and host handling above
                // apply to every success.
                onSuccess(request, (String) content);
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 14911, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // In this callback, network errors leave the host order untouched; reordering
                // comes only through switchLines or a non-JSON answer.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> lines, SwitchState reason) {
                if (PatchProxy.proxy(new Object[]{lines, reason}, this, changeQuickRedirect, false, 14912, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The lines are copied into a new LinkedList before being handed to
                // reorderHostList.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getAllHttpHosts(), new LinkedList<String>(lines));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14909, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        return GSCBaseConfig.getInstance().getAllHttpHosts();
    }
}
