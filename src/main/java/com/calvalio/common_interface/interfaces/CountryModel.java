/*
 * Fetches the country list from the client endpoint through the inherited execute and turns the
 * string reply into a single outcome on the caller's ModelCallback. A body that passes the
 * JSON-object check is handed on as is. Any other body marks the serving host invalid and becomes
 * failure -10001. The client URL list in GSCBaseConfig is shared state: getUrls supplies it, and
 * switchLines and moveHostToTail update it.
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

public class CountryModel extends Base2Model {
    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/client/country.list", new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                // Transport errors keep the code carried by the HttpException. onComplete follows,
                // so every request ends with it.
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
                    // -10001 serves as both the error's code string and the numeric code. Only
                    // scheme and host were flagged above, so any port or path in the request URL
                    // is dropped.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                callback.onComplete();

            }

            @Override
            public void switchLines(List<String> aimUrlList, SwitchState state) {
                // The target list is copied into a new LinkedList, so the config gets its own list
                // rather than the caller's.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getClientUrls(), new LinkedList<String>(aimUrlList));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getClientUrls();
    }

}
