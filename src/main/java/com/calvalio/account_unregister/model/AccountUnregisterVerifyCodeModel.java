/*
 * Sends the account-closure apply request and the one-time-code request to the login hosts and
 * passes each result to a ModelCallback<String>. Both share one handling path that runs after the
 * superclass callback. A JSON-object body goes to onSuccess. Any other body moves the answering
 * host to the tail of the shared login list in GSCBaseConfig and fails with -10001. An
 * HttpException fails with its own code, and onComplete ends every call that has a callback.
 */
package com.calvalio.account_unregister.model;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AccountUnregisterVerifyCodeModel extends Base2Model {
    @Override
    public List<String> getUrls() {
        // The host list is read from GSCBaseConfig on each call rather than held by this model.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

    /**
     * All parameters come from the caller's map; nothing such as a request_id is added here.
     */
    public void unregisterApply(Map map, final ModelCallback<String> callback) {
        execute(map, "/api/external/account/close/apply", new StringCallback() {
            @Override
            public void onSuccess(Request request, String s) {
                super.onSuccess(request, s);
                if (callback == null) {
                    return;
                }
                if (CommonTools.checkIsJSONObject(s)) {
                    callback.onSuccess(s);
                } else {
                    // Only a body that is not a JSON object moves the host; errors reaching
                    // onError leave the host order unchanged.
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                if (callback == null) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }
        });
    }

    public void getCode(Map map, final ModelCallback<String> callback) {
        // Same handling as unregisterApply; only the path passed to execute differs.
        execute(map, "/api/external/account/close/send_otp", new StringCallback() {
            @Override
            public void onSuccess(Request request, String s) {
                super.onSuccess(request, s);
                if (callback == null) {
                    return;
                }
                if (CommonTools.checkIsJSONObject(s)) {
                    callback.onSuccess(s);
                } else {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // onComplete runs after either branch, and only when a callback was given.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                if (callback == null) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }
        });
    }
}
