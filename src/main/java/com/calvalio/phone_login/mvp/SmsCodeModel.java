/*
 * Submits the one-time-password login request over the same shared login host list that
 * PhoneLoginModel uses, so host reorderings made by either model affect both. getUrls takes the
 * hosts from GSCBaseConfig.getLoginHosts. A line-switch notice replaces the stored order with the
 * order it reports. A non-JSON reply sends the answering host to the tail of the list and reports
 * failure -10001, while a JSON reply goes straight to onSuccess as a raw string. Transport errors
 * carry their own code, and onComplete always closes the exchange.
 */
package com.calvalio.phone_login.mvp;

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

    @Override
    public List<String> getUrls() {
        // Hosts are fetched from the singleton on each call instead of being kept here, so the
        // latest ordering of the login list is the one used.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15932, new Class[0], List.class);
        if (!proxy.isSupported) {
            return GSCBaseConfig.getInstance().getLoginHosts();
        }
        return (List) proxy.result;
    }

    public void execute(Map<String, Object> paramsMap, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{paramsMap, callback}, this, changeQuickRedirect, false, 15931, new Class[]{Map.class,
                ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The inherited execute performs the request against the hosts from getUrls; the callback
        // below decides success, failure and host demotion.
        execute(paramsMap, "/api/external/login/otp/v3", new StringCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void switchLines(List<String> list, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{list, state}, this, changeQuickRedirect, false, 15935, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Copies the reported list before passing it on, so later changes the HTTP layer
                // makes to its own list do not reach the config's stored order.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(list));
            }

            @Override
            public void onSuccess(Request request, Object result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15936, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The String overload does the real handling; the cast fails with
                // ClassCastException if the HTTP layer delivers anything other than a String.
                onSuccess(request, (String) result);
            }

            public void onSuccess(Request request, String result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15933, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A JSON body is passed on as-is, so parsing it and reading any server error
                // fields is left to the caller.
                if (CommonTools.checkIsJSONObject(result)) {
                    callback.onSuccess(result);
                } else {
                    GSCBaseConfig instance = GSCBaseConfig.getInstance();
                    instance.moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // The same fixed value, -10001, appears both as the ErrorFactory code string
                    // and as the numeric failure code.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Placed after the if/else so that onComplete follows every body, valid or not.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 15934, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // No host reordering here: a failed connection leaves the list as it is, and only
                // the HTTP layer's own switching or a non-JSON reply changes the order.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }

}
