/*
 * Requests the free-flow target URL for a game over the free-flow host list, with the same host
 * handling as FreeConfigModel. FreeTask calls execute with the map from
 * FreeHelper.buildRequestParams, and FreeTaskCallback receives the result. onComplete always
 * follows the single onSuccess or onFailure.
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

public class FreeModel extends Base2Model {

    public void execute(Map<String, Object> map, final ModelCallback<String> callback) {
        execute(map, "/api/free_flow/unicom/product/get_free_url", "/api/verify_channel", new StringCallback() {
            @Override
            public void onSuccess(Request request, String s) {
                if (!CommonTools.checkIsJSONObject(s)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getFreeFlowHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(s);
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
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getFreeFlowHosts(), new LinkedList<>(hostList));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getFreeFlowHosts();
    }
}
