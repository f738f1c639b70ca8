/*
 * Sends an activation request through the inherited Base2Model execute and reports the outcome to
 * a ModelCallback. A response that is not a JSON object becomes failure -10001, and the answering
 * origin goes to moveHostToTail on the HTTP host list. HTTP errors pass through with their own
 * code. Line-switch notices reorder that same host list.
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
 * 激活
 */
public class ActivateModel extends Base2Model {

    public void execute(final Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/client/activate", new StringCallback() {
            @Override
            public void onSuccess(Request request, String response) {
                if (CommonTools.checkIsJSONObject(response)) {
                    callback.onSuccess(response);
                } else {
                    // The origin is rebuilt from scheme and host only, so any port and the path
                    // are left out of what is matched.
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getHttpHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Runs after both the success and the -10001 branch, so onComplete follows every
                // response once.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> availableProtocols, SwitchState state) {
                // A new LinkedList copy of availableProtocols is passed, not the callback's own
                // list.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getHttpHosts(), new LinkedList<String>(availableProtocols));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        // This is the same host list the callbacks above demote and reorder.
        return GSCBaseConfig.getInstance().getHttpHosts();
    }
}
