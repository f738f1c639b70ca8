/*
 * Sends a create-role request to the client endpoint using the inherited execute and reports the
 * reply through the caller's ModelCallback. If the body passes the JSON-object check, the raw
 * string goes to onSuccess. Any other body flags the serving host in the client URL list and
 * reports failure -10001. getUrls, switchLines and moveHostToTail all work on the same client URL
 * list held by GSCBaseConfig.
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

public class CreateRoleModel extends Base2Model {
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/client/createrole", new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                // The failure code comes straight from the HttpException. onComplete always comes
                // after onFailure on this path.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String content) {
                if (CommonTools.checkIsJSONObject(content)) {
                    callback.onSuccess(content);
                } else {
                    // Response is not JSON: flag the host that served it
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getClientUrls(),
                                        request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // This runs after either branch, so the caller sees exactly one success or failure
                // followed by completion.
                callback.onComplete();

            }

            @Override
            public void switchLines(List<String> aimUrlList, SwitchState state) {
                // Replaces the client URL list with a copy of the list offered by the switch.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getClientUrls(), new LinkedList<String>(aimUrlList));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getClientUrls();

    }
}
