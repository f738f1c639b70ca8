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

public class ModifyPwdSmsModel extends Base2Model {

    @Override
    public List<String> getUrls() {
        // Sharing this list means host reordering done by OTP requests also affects
        // password-change requests.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

    /**
     * 短信验证码
     */
    public void requestSmsCode(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/otp/send/v3", new StringCallback() {

            @Override
            public void switchLines(List<String> urls, SwitchState switchState) {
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
                // onComplete is called once per request on both the JSON and non-JSON paths.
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
