/*
 * Requests an SMS one-time code from the login hosts and turns the raw string reply into
 * ModelCallback events. Base2Model.execute runs the HTTP call against getUrls() and the path given
 * here, and the anonymous StringCallback reports the result. A reply that is not a JSON object, or
 * a transport error, becomes a failure, and onComplete always follows. The shared login host list
 * in GSCBaseConfig is reordered on a bad body or when the library switches lines.
 */
package com.calvalio.apple.mvp;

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
 * 发送短信验证码
 */

public class AppleBindModel extends Base2Model {
    /**
     * Candidate hosts come from the shared login host list, the same list the callbacks below
     * reorder.
     */
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }



    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/otp/send/v3", new StringCallback() {

            @Override
            public void onSuccess(Request request, String responseInfo) {
                // An HTTP reply that is not a JSON object counts as a failure. Its origin is
                // passed to moveHostToTail, built from scheme and host only, so a port in the URL
                // is dropped.
                if (!CommonTools.checkIsJSONObject(responseInfo)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(),
                            request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "",
                            String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(responseInfo);
                }
                // Runs after both branches, so the caller gets exactly one onComplete per
                // response.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> availableHosts, SwitchState switchState) {
                // switchState is ignored, and availableHosts is copied into a new LinkedList
                // before the reorder.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<>(availableHosts));
            }
        });
    }
}
