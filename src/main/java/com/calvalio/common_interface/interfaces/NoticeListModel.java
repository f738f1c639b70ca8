/*
 * Requests the notice list from the client endpoint via the inherited execute. The caller's
 * ModelCallback gets the raw string when it passes the JSON-object check. Any other reply flags
 * its host and is reported as failure -10001. The client URL list in GSCBaseConfig is shared with
 * the other client models: getUrls exposes it, and line switching and host invalidation modify it.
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

public class NoticeListModel extends Base2Model {
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/client/notice.list", new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String content) {
                // A 2xx reply whose body is not a JSON object is treated as a faulty host, not
                // passed to the caller.
                if (CommonTools.checkIsJSONObject(content)) {
                    callback.onSuccess(content);
                } else {
                    // Response is not JSON: flag the host that served it
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getClientUrls(), request.url().scheme() + "://" + request.url().host());
                    // Flagging comes before onFailure, so the host is already marked when the
                    // caller learns of the failure.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                callback.onComplete();

            }

            @Override
            public void switchLines(List<String> aimUrlList, SwitchState state) {
                // Only the client URL list is switched here. The SwitchState argument is not used.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getClientUrls(), new LinkedList<String>(aimUrlList));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getClientUrls();

    }
}
