/*
 * Posts a zone notification to the client endpoint through the inherited execute and turns the
 * reply into callbacks on the caller's ModelCallback. A JSON-object body is delivered unchanged.
 * Anything else marks the serving host invalid in the client URL list and yields failure -10001.
 * Every path ends with onComplete, and getUrls and switchLines both point the request at the
 * client URL list in GSCBaseConfig.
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

public class NotifyZoneModel extends Base2Model {
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/client/notify.zone", new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                // ErrorFactory builds the error object from the exception, and its own error code
                // is passed alongside.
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
                    // Empty first two arguments leave only the code string set on the created
                    // error.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Shared by both branches, so completion fires once per reply whether it was
                // accepted or rejected.
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> aimUrlList, SwitchState state) {
                // Copies aimUrlList into a new LinkedList before handing it to reorderHostList for
                // the client list.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getClientUrls(), new LinkedList<String>(aimUrlList));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getClientUrls();
    }
}
