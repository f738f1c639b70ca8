/*
 * Fetches the free-flow configuration from /api/config over the free-flow host list and keeps that
 * list's order in step with the outcome. An invalid body demotes the host that answered, and a
 * switchLines notice reorders the list. Each response path ends with onFailure or onSuccess
 * followed by onComplete, which FreeHelper.loadFreeConfig waits on.
 */
package com.calvalio.free.interfaces;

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

public class FreeConfigModel extends Base2Model {

    public void execute(Map<String, Object> parameter, final ModelCallback<String> callback) {
        execute(parameter, "/api/config", "/api/verify_channel", new StringCallback() {
            @Override
            public void onSuccess(Request request, String content) {
                if (!CommonTools.checkIsJSONObject(content)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getFreeFlowHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(content);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> hostList, SwitchState switchState) {
                // The supplied list is passed as a new LinkedList copy, not as the list object the
                // HTTP layer handed in.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getFreeFlowHosts(), new LinkedList<>(hostList));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getFreeFlowHosts();
    }
}
