/*
 * Fetches the third-party login configuration from the login hosts and reports the string reply
 * through a ModelCallback. Base2Model.execute sends the request to the hosts from getUrls(), and
 * the StringCallback decides the outcome. A body that is not a JSON object gets the fixed code
 * -10001, and an HttpException passes its own code. Every outcome ends with onComplete, and
 * GSCBaseConfig's login host order is updated on a bad body or a line switch.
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
 * 获取第三方登录配置
 */

public class AppleConfigModel extends Base2Model {
    /**
     * Uses the login host list shared with the other models in this package, so reordering here
     * affects them too.
     */
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }



    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/third.config/v3", new StringCallback() {

            @Override
            public void onSuccess(Request request, String responseInfo) {
                // Only JSON-object bodies are treated as success. Otherwise the request's scheme
                // and host, joined as scheme "://" host without any port, are handed to
                // moveHostToTail.
                if (!CommonTools.checkIsJSONObject(responseInfo)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(),
                            request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "",
                            String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(responseInfo);
                }
                // Called on both paths, so a caller can release waiting UI here without tracking
                // which branch ran.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> availableHosts, SwitchState switchState) {
                // The provided host list is copied into a fresh LinkedList, and the switch state
                // is not consulted.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<>(availableHosts));
            }
        });
    }
}
