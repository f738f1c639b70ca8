/*
 * Sends the token login request through the inherited Base2Model execute and relays the result to
 * a ModelCallback. It keeps the same flow as activation, but uses the login host list, not the
 * HTTP one. A non-JSON-object body becomes failure -10001 and sends the responding origin to
 * moveHostToTail. An HTTP error carries its own error code. onComplete always follows either
 * outcome.
 */
package com.calvalio.common_interface.interfaces;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 免登
 */
public class AutoLoginModel extends Base2Model {

    public void execute(final Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/user.token.oauth.login/v3", new StringCallback() {
            @Override
            public void onSuccess(Request request, String response) {

                // Any JSON object counts as success, even one carrying a server-side error;
                // callers must inspect its contents.
                if (CommonTools.checkIsJSONObject(response)) {
                    callback.onSuccess(response);
                } else {
                    // Only scheme and host form the origin, so port and path are dropped before
                    // moveHostToTail sees it.
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                // The code handed to onFailure comes from the exception itself, not the fixed
                // -10001 used for malformed bodies.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> availableProtocols, SwitchState state) {
                // Reorders the login hosts, not the HTTP hosts, from a LinkedList copy of
                // availableProtocols.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(availableProtocols));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }


}
