/*
 * Sends the request that asks for an SMS code during phone registration. execute posts the
 * presenter's parameters to a fixed send path on the hosts from getUrls, using Base2Model's
 * request method, and turns the HTTP outcome into ModelCallback calls. A body that is a JSON
 * object goes to onSuccess unparsed, while a non-JSON body or an HttpException goes to onFailure.
 * onComplete follows each outcome, so the caller can hide its progress UI there. As a side effect,
 * the shared login host list in GSCBaseConfig is reordered when a host returns a non-JSON body or
 * the HTTP library switches lines.
 */
package com.calvalio.phone_reg.mvp;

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

public class PhoneRegModel extends Base2Model {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PhoneRegModel() {
    }

    @Override
    public List<String> getUrls() {
        // A handled proxy call supplies the host list in place of the config.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15990,
                new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Hosts come from the same shared login list that the callback below reorders.
        List<String> urls = GSCBaseConfig.getInstance().getLoginHosts();
        return urls;
    }

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 15989,
                new Class[]{Map.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        // The path is fixed; everything request-specific arrives in params, which the presenter
        // builds with buildOtpParams.
        execute(params, "/api/external/otp/send/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15991,
                        new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Only the body's shape is checked here. A JSON object with a non-zero code still
                // counts as success and is judged by the caller.
                if (!CommonTools.checkIsJSONObject(result)) {
                    // Not a JSON body: demote the responding host and report a network error
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // The fixed value -10001 is used both to build the message, with empty server
                    // and client texts, and as the error code.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(result);
                }
                // Placed after both branches so the caller gets onComplete once per response,
                // whether it succeeded or failed.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 15992,
                        new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                // Both the message and the code come from the exception, and completion follows
                // the failure just as it does on success.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> hostList, SwitchState nextState) {
                if (PatchProxy.proxy(new Object[]{hostList, nextState}, this, changeQuickRedirect, false, 15993,
                        new Class[]{List.class, SwitchState.class}, void.class).isSupported) {
                    return;
                }
                // The library's proposed order is copied into a new LinkedList before it goes to
                // the config, which then reorders the login host list to match.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(hostList));
            }

            @Override
            public void onSuccess(Request request, Object response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 15994,
                        new Class[]{Request.class, Object.class}, void.class).isSupported) {
                    return;
                }
                // Forwards the untyped result to the String overload; a response that is not a
                // String makes the cast throw.
                onSuccess(request, (String) response);
            }

        });
    }
}
