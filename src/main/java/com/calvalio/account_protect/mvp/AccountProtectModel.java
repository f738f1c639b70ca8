/*
 * Sends the account-info request through Base2Model.execute against the login hosts and turns the
 * HTTP result into ModelCallback calls. A non-JSON body counts as a network failure and moves the
 * responding host to the end of the login host list. Either way, onComplete follows onSuccess or
 * onFailure.
 */
package com.calvalio.account_protect.mvp;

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

public class AccountProtectModel extends Base2Model {


    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/user/acct/info/v3", new StringCallback() {
            @Override
            public void onSuccess(Request request, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    // 响应不是 JSON 时按网络不可用处理
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // -10001 is passed both as the code string of the error message and as the int
                    // code.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                // The error code comes straight from the HttpException.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> urls, SwitchState state) {
                // Reorders the login host list to follow the order of the urls handed over, passed
                // as a new LinkedList.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<>(urls));
            }
        });

    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
