/*
 * Sends configuration requests as POSTs over all configured hosts and turns raw string callbacks
 * into ModelCallback results. execute wraps postRequest, which only relays events to the callback
 * it is given.
 */
package com.jallevan.model;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ConfigModel {
    /**
     * Relays every event unchanged; the host list is read from GSCBaseConfig on each call.
     */
    private void postRequest(Map<String, Object> commonParamMap, String serverApi, final StringCallback callback) {
        CommonInterface.requestPost(commonParamMap, GSCBaseConfig.getInstance().getAllHttpHosts(), serverApi, new StringCallback() {
            @Override
            public void switchLines(List<String> backUp, SwitchState state) {
                callback.switchLines(backUp, state);
            }
            @Override
            public void onSuccess(Request call, String data) {
                callback.onSuccess(call, data);
            }
            @Override
            public void onError(Request call, HttpException exception) {
                callback.onError(call, exception);
            }
        });
    }

    public void execute(String url, Map<String, Object> params,
                        final ModelCallback<String> callback) {
        // The argument order flips here: url becomes the serverApi path and params the body map.
        // Line-switch notices are dropped.
        postRequest(params, url, new StringCallback() {
            @Override
            public void switchLines(List<String> backUp, SwitchState state) {

            }

            @Override
            public void onSuccess(Request call, String data) {
                // A body that is not a JSON object is reported as failure code -10001 with the
                // factory's message for that code, so onSuccess only ever receives JSON.
                if (!CommonTools.checkIsJSONObject(data)) {
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(data);
                }
                // onComplete follows both outcomes, giving callers one place to end progress UI.
                callback.onComplete();
            }

            @Override
            public void onError(Request call, HttpException exception) {
                // The failure code is taken from the HttpException itself.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }
}
