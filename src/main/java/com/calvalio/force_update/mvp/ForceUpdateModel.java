/*
 * Sends the force-update query as a GET to CommonInterface.FORCE_UPDATE over the SDK app host list
 * and turns the HTTP outcome into ModelCallback calls. Every path ends with exactly one onSuccess
 * or onFailure followed by onComplete, so callers can treat onComplete as the final signal.
 */
package com.calvalio.force_update.mvp;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * category：强制升级Model
 */

public class ForceUpdateModel extends Base2Model {

    public void execute(Map<String, Object> parameter, final ModelCallback<String> callback) {
        executeGet(parameter, CommonInterface.FORCE_UPDATE, new StringCallback() {
            @Override
            public void onSuccess(Request request, String content) {
                // A body that fails the JSON-object check is reported as failure code -10001 and
                // is not passed on, so onSuccess only ever receives content that passed this
                // check.
                if (!CommonTools.checkIsJSONObject(content)) {
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(content);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.sdkAppHostList;
    }

}
