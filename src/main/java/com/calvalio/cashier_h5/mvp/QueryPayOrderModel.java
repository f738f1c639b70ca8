/*
 * Asks for an order's status at the query_pay_order endpoint over the shared pay host list and
 * passes the raw JSON text to the callback. A reply that is not a JSON object counts as a bad
 * host: that host is moved to the tail of the pay hosts and the caller gets code -10001. Transport
 * errors forward the HttpException's own code, and every path calls onComplete last.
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
 * @description：  查询订单状态
 */
public class QueryPayOrderModel extends Base2Model {

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getPayHosts();
    }

    public void execute(Map<String, Object> param, final ModelCallback<String> callback) {
        execute(param, "/api/client/query_pay_order", new StringCallback() {
            @Override
            public void onSuccess(Request req, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    String path = req.url().scheme() + "://" + req.url().host();
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), path);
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
                // The library's switched host order is copied into a new list and applied to the
                // pay hosts, so later requests start from that order.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(newHostList));
            }
        });
    }
}
