/*
 * Sends the password-change request through Base2Model.execute to the login host list and keeps
 * that shared list ordered by how each call turned out. switchLines stores the host order the HTTP
 * layer reports. A success body that is not a JSON object pushes its host to the tail and is
 * reported to the caller as failure -10001. Every path ends with callback.onComplete, after either
 * onSuccess or onFailure.
 */
package com.calvalio.pwd_modify.mvp;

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

public class ModifyPwdModel extends Base2Model {

    @Override
    public List<String> getUrls() {
        // This is the same GSCBaseConfig list that switchLines and moveHostToTail reorder, so a
        // reorder here also changes the order used by later requests.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

    /**
     * 修改密码
     */
    public void requestModifyPwd(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/pwd/modify/v3", new StringCallback() {

            @Override
            public void switchLines(List<String> urls, SwitchState switchState) {
                // A new LinkedList copy of the reported order is passed in, not the urls list
                // object itself.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(urls));
            }

            @Override
            public void onSuccess(Request request, String response) {
                if (!CommonTools.checkIsJSONObject(response)) {
                    // 响应不是 JSON：把当前域名移到列表末尾
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                // onComplete runs after either branch, so callers can close their progress UI in
                // one place.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }
        });
    }

}
