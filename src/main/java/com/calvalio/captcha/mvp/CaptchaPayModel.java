/*
 * Requests a captcha for payment flows and returns the raw reply text through a ModelCallback. It
 * calls the same path as CaptchaLoginModel, but every host operation uses the pay host list:
 * getUrls supplies it, a non-JSON reply demotes the answering host in it, and switchLines rewrites
 * its order. Exactly one of onSuccess or onFailure runs per reply, then onComplete.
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

public class CaptchaPayModel extends Base2Model {

    public void startPayCaptcha(Map<String, Object> stringObjectMap, ModelCallback<String> callback) {
        execute(stringObjectMap, "/api/client/start_captcha", new StringCallback() {
            @Override
            public void onSuccess(Request request, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    // A non-JSON answer means this host is unusable; demote it and report failure
                    GSCBaseConfig.getInstance().moveHostToTail(
                            GSCBaseConfig.getInstance().getPayHosts(),
                            request.url().scheme() + "://" + request.url().host());
                    // The host demotion above and this failure both happen even when the HTTP call
                    // itself succeeded; only the shape of the body decides.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                // The message comes from ErrorFactory and the code from the exception, so callers
                // see the transport's code rather than -10001.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> items, SwitchState switchState) {
                LinkedList<String> temp = new LinkedList<>(items);
                GSCBaseConfig.getInstance().reorderHostList(
                        GSCBaseConfig.getInstance().getPayHosts(), temp);
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getPayHosts();
    }
}
