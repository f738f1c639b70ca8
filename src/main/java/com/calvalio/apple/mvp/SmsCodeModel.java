/*
 * Submits the phone binding for a third-party login, carrying the SMS code, to the login hosts and
 * relays the reply through a ModelCallback. Base2Model.execute performs the call with the hosts
 * from getUrls(), and the StringCallback interprets the result. A reply that is not a JSON object
 * fails with -10001, and an HttpException passes its own code. Both end with onComplete.
 * GSCBaseConfig's login host order is adjusted on a bad body or a line switch.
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
 * 第三方登录绑定手机号
 */

public class SmsCodeModel extends Base2Model {
    /**
     * Shares the login host list with the other login models, so reordering by any of them changes
     * the order used here.
     */
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }



    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/third/login/mobile/bind/v3", new StringCallback() {

            @Override
            public void onSuccess(Request request, String responseInfo) {
                // Anything but a JSON object is a failure. The origin built from scheme and host,
                // not port, goes to moveHostToTail before -10001 is reported.
                if (!CommonTools.checkIsJSONObject(responseInfo)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(),
                            request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "",
                            String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(responseInfo);
                }
                // Reached after either branch, so exactly one onComplete follows each response.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> availableHosts, SwitchState switchState) {
                // The switch state is ignored, and a LinkedList copy of the available hosts drives
                // the reorder.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<>(availableHosts));
            }
        });
    }
}
