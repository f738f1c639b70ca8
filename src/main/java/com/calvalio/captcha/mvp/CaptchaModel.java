/*
 * Starts a version-3 external captcha and delivers the raw reply text through a ModelCallback. It
 * shares the login host list with CaptchaLoginModel: getUrls reads it, a non-JSON reply moves the
 * answering host to its tail, and switchLines reorders it. A demotion here therefore also changes
 * which host login captcha requests try. Every outcome ends with exactly one onSuccess or
 * onFailure, followed by onComplete.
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

public class CaptchaModel extends Base2Model {

    /**
     * Overloads Base2Model's execute with a fixed path and passes the map through unchanged.
     */
    public void execute(Map<String, Object> map, ModelCallback<String> callback) {
        execute(map, "/api/external/start_captcha/v3", new StringCallback() {
            @Override
            public void onSuccess(Request request, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    // A non-JSON answer means this host is unusable; demote it and report failure
                    GSCBaseConfig.getInstance().moveHostToTail(
                            GSCBaseConfig.getInstance().getLoginHosts(),
                            request.url().scheme() + "://" + request.url().host());
                    // Failure code -10001 comes only from this check. Transport errors use the
                    // HttpException's own code below.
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
