/*
 * Sends the one-key login request to the quick-login endpoint over the configured login hosts.
 * Each HTTP outcome becomes exactly one onSuccess or onFailure on the ModelCallback, followed by
 * onComplete.
 */
package com.calvalio.one_key.mvp;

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

public class OneKeyLoginModel extends Base2Model {

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/quick.login/v3", new StringCallback() {

            @Override
            public void onSuccess(Request request, String jsonData) {
                // A response that is not a JSON object marks its host as bad. The host is moved to
                // the end of the login host list, and the call fails with -10001.
                if (!CommonTools.checkIsJSONObject(jsonData)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(),
                            request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(jsonData);
                }

                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> list, SwitchState state) {
                // Replaces the login host order with the order reported by the HTTP layer, copied
                // into a new LinkedList.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<>(list));
            }

            @Override
            public void onError(Request request, HttpException e) {
                // The failure carries the exception's own error code.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());

                callback.onComplete();
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

}
