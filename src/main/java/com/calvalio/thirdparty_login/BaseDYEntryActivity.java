/*
 * Receives Douyin's callback when Douyin returns to this app, hands the launching intent to the
 * SDK, and turns the result into a broadcast with action com.base.login.douyin.result that only
 * this app's package receives. An authorization response becomes status 200 with the auth code,
 * 201 with the error message when the user cancels, or 202 with the error message otherwise. An
 * SDK error intent also becomes 202. After each broadcast the activity finishes, so it stays open
 * only long enough to deliver one result.
 */
package com.calvalio.thirdparty_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.calvalio.base.constants.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 抖音登录和分享默认回调裸类
 */
public class BaseDYEntryActivity extends Activity implements IApiEventHandler {

    public DouYinOpenApi douYinOpenApi;

    /**
     * 发送登录结果广播
     *
     * @param code 登录结果  200:  抖音登录或分享成功. 201:  抖音登录或分享取消<br> 202:  抖音登录或分享失败  <br>
     * @param msg  登录成功时为授权code
     */
    private void sendLoginBroadcast(int code, String msg) {
        // The action string must match the filter that DyLoginAssistActivity registers, and
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent("com.base.login.douyin.result");
        intent.setPackage(getPackageName());
        intent.putExtra("status_code", code);
        intent.putExtra("status_msg", msg);
        sendBroadcast(intent);
    }

    /**
     * 初始和通知结果抖音
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            douYinOpenApi = DouYinOpenApiFactory.create(this);
            // handleIntent reports back through this object's handler callbacks. Any throwable is
            // swallowed, so a failure here sends no broadcast and does not finish the activity.
            douYinOpenApi.handleIntent(this.getIntent(), this);
        } catch (Throwable t) {
        }
    }

    /**
     * 第三方应用发起请求后，抖音唤起第三方客户端成功后，通过此方法回调
     *
     * @param req 当前请求对象
     */
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 第三方发起抖音SDK请求后收到抖音SDK返回的请求结果
     *
     * @param resp 用于和抖音传递信息的resp
     */
    @Override
    public void onResp(BaseResp resp) {
        // 2: 授权请求的返回类型
        if (resp.getType() != 2) {
            // Responses that are not authorization results broadcast nothing and leave the
            // activity open.
            return;
        }
        Authorization.Response response = ((Authorization.Response) resp);

        Map<String, String> extra = new HashMap<>(1);
        extra.put("authCode", response.authCode);
        ThirdpartyLoginServiceImpl.track("douyin_login", "on_resp", EventType.API, extra);

        if (resp.isSuccess()) {
            sendLoginBroadcast(200, response.authCode);
        } else {
            // -2: 用户取消
            if (response.errorCode == -2) {
                sendLoginBroadcast(201, response.errorMsg);
            } else {
                sendLoginBroadcast(202, response.errorMsg);
            }
        }
        this.finish();
    }

    /**
     * 当抖音SDK出错后会通过此方法回调, 通知第三方应用
     *
     * @param extras 包含错误信息的intent
     */
    @Override
    public void onErrorIntent(Intent extras) {
        sendLoginBroadcast(202, "onErrorIntent");
        this.finish();
    }
}
