/*
 * Requests a cipher from the cipher-issuing endpoint over the login host list and adapts the HTTP
 * callbacks to a ModelCallback. Every success or error ends with onComplete, which callers such as
 * CipherHelper rely on to stop waiting.
 */
package com.calvalio.security.interfaces;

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

public class SecurityModel extends Base2Model {


    public void execute(Map<String, Object> params, ModelCallback<String> callback) {
        execute(params, "/api/external/issue/cipher/v3", new StringCallback() {
            @Override
            public void onSuccess(Request request, String s) {
                // A body that is not a JSON object counts as a bad host. That host, rebuilt from
                // scheme plus host, is moved to the tail of the login hosts, and the caller gets
                // code -10001.
                if (!CommonTools.checkIsJSONObject(s)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(s);
                }

                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();

            }

            @Override
            public void switchLines(List<String> hostList, SwitchState switchState){
                // Reorders the login hosts to follow the list supplied by the HTTP layer, passing
                // a LinkedList copy of that list.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>((hostList)));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

}
