/*
 * Sends the activation request to "/api/client/seal.bind" on the login hosts and passes the raw
 * response body to a ModelCallback. A response that is not a JSON object is reported as failure
 * code -10001, and the host that sent it is moved to the end of the login host list. onComplete
 * follows onSuccess or onFailure on both the success and error paths, so callers can close
 * progress UI there.
 */
package com.calvalio.activate.mvp;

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

public class ActivateModel extends Base2Model {
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        String url = "/api/client/seal.bind";
        execute(params, url, new StringCallback() {
            @Override
            public void onSuccess(Request request, String s) {
                // 判断返回的是JSON
                if (!CommonTools.checkIsJSONObject(s)) {
                    // The host is rebuilt from the request's scheme and host, so the entry moved
                    // to the tail is the one that just answered.
                    GSCBaseConfig.getInstance().moveHostToTail(
                            GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://"
                                    + request.url().host());
                    // 返回失败
                    callback.onFailure(ErrorFactory.create("", "",
                            String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(s);
                }
                // Runs after both the JSON and non-JSON branches, so onComplete always follows
                // exactly one onSuccess or onFailure.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState state) {
                // Applies the host order supplied by the HTTP layer to the login host list,
                // passing a new LinkedList built from it.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<>(hosts));
            }
        });
    }

}
