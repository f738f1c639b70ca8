/*
 * Renews a token through the external renewal endpoint using the inherited execute, with its own
 * renewal URL list from GSCBaseConfig. getUrls supplies that list, switchLines replaces it with a
 * copy of the offered targets, and a non-JSON reply marks the serving host invalid in it. The
 * caller's ModelCallback gets the raw JSON string or failure -10001, always followed by
 * onComplete.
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

public class RenewalModel extends Base2Model {
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/token.renewal/v3", new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                // The HttpException supplies both the mapped error and the numeric code given to
                // onFailure.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String content) {
                // The body is only checked for JSON-object shape here and is not parsed.
                // Interpreting fields is left to the callback.
                if (CommonTools.checkIsJSONObject(content)) {
                    callback.onSuccess(content);
                } else {
                    // Response is not JSON: flag the host that served it
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getRenewalUrls(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // Runs after success and after the -10001 failure alike.
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> aimUrlList, SwitchState state) {
                // Only the renewal list changes. The SwitchState argument is ignored.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getRenewalUrls(), new LinkedList<String>(aimUrlList));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        // Overridden so requests from this model draw on renewal hosts rather than client or
        // purchase hosts.
        return GSCBaseConfig.getInstance().getRenewalUrls();
    }
}
