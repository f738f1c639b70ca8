/*
 * Posts a PayPal verification to the paypal_verify endpoint on a host chosen by the caller and
 * relays the raw reply to a ModelCallback. The URL list comes from resolving host through
 * GSCBaseConfig, not from the shared pay hosts. Bad or reordered hosts still update the pay host
 * list. Every path ends with onComplete after exactly one of onSuccess or onFailure.
 */
package com.calvalio.cashier_h5.mvp;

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
 * @description：  第三方订单，需要进行补单的接口
 */
public class PaypalVerifyModel extends Base2Model {

    public String host;

    public void execute(String host, Map<String, Object> param, final ModelCallback<String> callback) {
        // Set before the request starts, so any getUrls call for this request resolves from this
        // host; calls on one instance share this field.
        this.host = host;
        execute(param, "/api/client/paypal_verify", new StringCallback() {
            @Override
            public void onSuccess(Request req, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    String path = req.url().scheme() + "://" + req.url().host();
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), path);
                    // -10001 marks a reply that is not a JSON object, even though the HTTP call
                    // itself succeeded.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }else {
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request req, HttpException error) {
                callback.onFailure(ErrorFactory.fromException(error), error.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> newHostList, SwitchState switchState) {
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(newHostList));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().resolveHostUrls(host);
    }
}
