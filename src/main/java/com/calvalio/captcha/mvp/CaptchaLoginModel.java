/*
 * Fetches a captcha challenge from the login hosts and hands the raw reply text to a
 * ModelCallback. Base2Model.execute sends the request to the hosts from getUrls. The
 * StringCallback passes JSON bodies on as they are, turns any other body into failure -10001 after
 * demoting the host that answered, and always ends with onComplete. switchLines writes the host
 * order that the HTTP layer reports back into GSCBaseConfig's login list.
 */
package com.calvalio.captcha.mvp;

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

public class CaptchaLoginModel extends Base2Model {

    public void startCaptcha(Map<String, Object> stringObjectMap, ModelCallback<String> callback) {
        execute(stringObjectMap, "/api/client/start_captcha", new StringCallback() {
            @Override
            public void onSuccess(Request request, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    // A non-JSON answer means this host is unusable; demote it and report failure
                    GSCBaseConfig.getInstance().moveHostToTail(
                            GSCBaseConfig.getInstance().getLoginHosts(),
                            request.url().scheme() + "://" + request.url().host());
                    // The host key passed above is scheme plus host, without port or path. The
                    // caller gets code -10001 and never sees the body.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> items, SwitchState switchState) {
                // The copy means reorderHostList works on its own list rather than the HTTP
                // layer's.
                LinkedList<String> temp = new LinkedList<>(items);
                GSCBaseConfig.getInstance().reorderHostList(
                        GSCBaseConfig.getInstance().getLoginHosts(), temp);
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
