/*
 * Posts a third-party login request to the login hosts and maps the reply onto a ModelCallback.
 * The inherited execute sends params to the third-login path using getUrls(), and the
 * StringCallback handles the answer. A non-JSON-object body fails with -10001 and pushes that host
 * to the tail. A transport error fails with the exception's code. onComplete always comes last,
 * and line switches reorder the shared login host list.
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
 * 第三方登录
 */

public class AppleLoginModel extends Base2Model {
    /**
     * Hosts are read from the shared login host list at request time, so earlier reorders take
     * effect here.
     */
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }



    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/third/login/v3", new StringCallback() {

            @Override
            public void onSuccess(Request request, String responseInfo) {
                // A non-JSON-object reply marks its origin, scheme plus host with no port, through
                // moveHostToTail, then reports the fixed code -10001 as both the message key and
                // the errorCode.
                if (!CommonTools.checkIsJSONObject(responseInfo)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(),
                            request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "",
                            String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(responseInfo);
                }
                // Follows success or failure alike, giving callers one completion signal per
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
                // Passes a LinkedList copy of availableHosts, and the SwitchState argument is
                // unused.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<>(availableHosts));
            }
        });
    }
}
