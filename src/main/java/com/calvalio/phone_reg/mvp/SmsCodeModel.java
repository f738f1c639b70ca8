/*
 * Sends the login request that uses the SMS code, the step after a code has been sent. execute
 * posts the presenter's login parameters to the login OTP path on the login hosts returned by
 * getUrls, and reports back through a ModelCallback. A JSON object body goes to onSuccess
 * unparsed; a non-JSON body or an HTTP error becomes onFailure; onComplete is called after either.
 * The callback also keeps the shared login host list in GSCBaseConfig in order. It moves to the
 * tail a host that answered with non-JSON, and applies the order the HTTP library picks when it
 * switches lines.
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

public class SmsCodeModel extends Base2Model {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SmsCodeModel() {
    }

    @Override
    public List<String> getUrls() {
        // When the proxy handles the call, its list is used instead of the configured login hosts.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16015,
                new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Same host source as PhoneRegModel, so a host demoted by either model affects the other.
        List<String> urls = GSCBaseConfig.getInstance().getLoginHosts();
        return urls;
    }

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 16014,
                new Class[]{Map.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        // Params come from the presenter's buildLoginParams: mobile, country_code, captcha_key,
        // otp, version and possibly extra fields.
        execute(params, "/api/external/login/otp/v3", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 16016,
                        new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A JSON object body is passed on even if its code reports a rejection; the
                // presenter parses it and decides.
                if (!CommonTools.checkIsJSONObject(result)) {
                    // Not a JSON body: demote the responding host and report a network error
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // The reply is reported with the fixed code -10001, which also feeds the built
                    // message, since there is no server text to show.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(result);
                }
                // Runs on both branches, so the caller's dialog is dismissed whatever the body
                // looked like.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 16017,
                        new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                // HTTP failures keep the exception's own code instead of -10001, so the caller can
                // tell the two kinds apart.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> hostList, SwitchState nextState) {
                if (PatchProxy.proxy(new Object[]{hostList, nextState}, this, changeQuickRedirect, false, 16018,
                        new Class[]{List.class, SwitchState.class}, void.class).isSupported) {
                    return;
                }
                // The list handed in by the library is copied before the shared login host list is
                // reordered to match it.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(hostList));
            }

            @Override
            public void onSuccess(Request request, Object response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 16019,
                        new Class[]{Request.class, Object.class}, void.class).isSupported) {
                    return;
                }
                // The generic overload only casts and delegates, so the JSON check above applies
                // to every success path.
                onSuccess(request, (String) response);
            }

        });
    }
}
