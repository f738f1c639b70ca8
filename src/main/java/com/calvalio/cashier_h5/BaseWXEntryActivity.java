/*
 * Receives the results that the WeChat SDK sends back to the app and passes them on as broadcasts.
 * onCreate, or onNewIntent for a reused instance, gives the intent to the SDK, which calls onResp.
 * onResp stores the error code and message in fields, picks login, payment or share handling by
 * the response type, then finishes the activity. Payment results go out on the "wei_pay" action,
 * limited to this package. Login and share results go to their own actions with a status code of
 * 200, 201 or 202.
 */
package com.calvalio.cashier_h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.utils.ResourceUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调的activity
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 支付成功
     */
    public static final int WEI_PAY_RESULT_SUCCESS = 0;
    /**
     * 支付失败
     */
    public static final int WEI_PAY_RESULT_FAILED = -1;
    /**
     * 取消支付
     */
    public static final int WEI_PAY_RESULT_CANCEL = -2;
    /**
     * 未知错误
     */
    public static final int WEI_PAY_RESULT_UNKNOWN_ERROR = -3;

    public static final int ST_CODE_SUCCESSED = 200; // 成功
    public static final int ST_CODE_ERROR_CANCEL = 201; // 取消/无权限
    public static final int ST_CODE_ERROR = 202; // 异常/失败


    /**
     * Starts at the unknown-error value, so a broadcast sent before any response arrives reports
     * -3, as onCreate does when no app id is set.
     */
    public int code = WEI_PAY_RESULT_UNKNOWN_ERROR;
    public String message = "";

    /**
     * Set in onCreate only when an app id is present.
     */
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_pay_result"));
        // With no app id the SDK object can't be built. The payment listener then gets code -3
        // with an empty message, the share listener gets 201, and the activity closes.
        if (TextUtils.isEmpty(UpDataModel.wxappid)) {
            sendBroadcast();
            sendShareBroadCast(ST_CODE_ERROR_CANCEL, null);
            finish();
        } else {
            api = WXAPIFactory.createWXAPI(this, UpDataModel.wxappid);
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent on this reused activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Kept in fields because sendBroadcast() reads code and message from them, not from
        // parameters.
        code = baseResp.errCode;
        // Concatenation turns nulls into text, e.g. errStr null and transaction "t1" give
        // "null------t1".
        message = baseResp.errStr + "------" + baseResp.transaction;
        if (baseResp.getType() == 1) {
            //当为1时，表示微信登录回调
            parseLoginResult(baseResp);
        } else if(baseResp.getType() == 5) {
            //当为5时，表示微信支付回调
            sendBroadcast();
        } else {
            //微信分享回调
            parseShareResult(baseResp);
        }
        // Runs for every response type, so the activity closes after any callback.
        finish();
    }

    /**
     * 处理微信登录结果
     */
    private void parseLoginResult(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // This fallback is sent if the response can't be cast to SendAuth.Resp, because
                // the cast failure below is swallowed.
                String loginCode = "SUCCESSED";
                try {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    loginCode = resp.code;
                } catch (Exception ignore) {
                }
                sendLoginBroadcast(ST_CODE_SUCCESSED, loginCode);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                sendLoginBroadcast(ST_CODE_ERROR_CANCEL, null);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                sendLoginBroadcast(ST_CODE_ERROR, null);
                break;
            // Any other error code sends no login broadcast.
            default:
                break;
        }
    }

    /**
     * 发送微信登录结果广播
     */
    private void sendLoginBroadcast(int statusCode, String statusMsg) {
        // On success status_msg carries the auth code or the fallback; otherwise it is null.
        final String action = "com.base.login.wechat.result";
        Intent intent = new Intent(action);
        intent.putExtra("status_code", statusCode);
        intent.putExtra("status_msg", statusMsg);
        sendBroadcast(intent);
    }

    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("wei_pay_result", code);
        intent.putExtra("wei_pay_result_message", message);
        intent.setAction("wei_pay");
        // Setting the package limits delivery to receivers in this app. The step is skipped when
        // the name is empty.
        String pkg = getPackageName();
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        sendBroadcast(intent);
    }

    /**
     * 处理微信分享结果
     */
    private void parseShareResult(BaseResp baseResp) {
        try {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    sendShareBroadCast(ST_CODE_SUCCESSED, null);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    sendShareBroadCast(ST_CODE_ERROR_CANCEL, null);
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    sendShareBroadCast(ST_CODE_ERROR, baseResp.errStr);
                    break;
                // Codes other than OK, user cancel and send failure send no share broadcast.
                default:
                    break;
            }
        } catch (Exception ignore) {
        }
    }

   /*
    * 发送微信分享结果广播
    * */
    private void sendShareBroadCast(int statusCode, String statusMsg) {
        try {
            String action = "com.base.share.wechat.result";
            Intent intent = new Intent(action);
            intent.putExtra("status_code", statusCode);
            intent.putExtra("status_msg", statusMsg);
            sendBroadcast(intent);
        } catch (Exception ignore) {
        }
    }
}
