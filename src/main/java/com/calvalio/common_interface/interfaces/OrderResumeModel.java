/*
 * Resumes a purchase order through the versioned purchase endpoint, using the inherited execute.
 * Unlike the client models, it works on the purchase URL list from GSCBaseConfig. getUrls returns
 * that list, a non-JSON reply marks its host invalid there, and switchLines replaces it. A
 * JSON-object reply goes to onSuccess unchanged, and any other reply becomes failure -10001.
 * Either path ends with onComplete.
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

public class OrderResumeModel extends Base2Model {
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/client/v2/purchase/resume", new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                // Network or HTTP failures pass through with the exception's own error code.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String content) {
                if (CommonTools.checkIsJSONObject(content)) {
                    callback.onSuccess(content);
                } else {
                    // Response is not JSON: flag the host that served it
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPurchaseUrls(), request.url().scheme() + "://" + request.url().host());
                    // Only scheme and host were flagged, so every purchase URL on that host is
                    // covered regardless of port or path.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> aimUrlList, SwitchState state) {
                // Edits the purchase list, not the client list, and keeps this model's failover
                // separate from the client endpoints.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPurchaseUrls(), new LinkedList<String>(aimUrlList));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        // Returns the purchase list, so requests from this model are sent to purchase hosts only.
        return GSCBaseConfig.getInstance().getPurchaseUrls();
    }
}
