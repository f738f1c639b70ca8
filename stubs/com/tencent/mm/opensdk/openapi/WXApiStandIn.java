/*
 * Stand-in for the WeChat app behind WeChat OpenSDK, installed on the device. It answers an
 * authorisation request (SendAuth.Req) the way WeChat does: it starts the app's own entry activity,
 * <package>.wxapi.WXEntryActivity, with the answer, which handleIntent hands to the activity. The
 * answer is a one-time code for the signed-in WeChat user (OutsideSignIn), unless the run sets the
 * system property standin.wechat.answer to "deny" or "cancel". A mini program launch is kept in
 * LAUNCHED_MINI_PROGRAMS. A share (SendMessageToWX.Req) of an image file that exists is kept in
 * SHARED and answered the same way, as shared, unless standin.wechat.share is "cancel" or "fail".
 * A payment (PayReq) is never made: WeChat answers it through <package>.wxapi.WXPayEntryActivity,
 * failed when the request lacks a field of the prepaid order, else cancelled by the player.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.standin.outside.OutsideSignIn;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXApiStandIn implements IWXAPI {

    private static final String TAG = "WXApiStandIn";

    private static final String KEY_COMMAND = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String KEY_CODE = "_wxapi_sendauth_resp_token";
    private static final String KEY_STATE = "_wxapi_sendauth_resp_state";

    /** Every mini program WeChat was asked to open, in order. */
    public static final List<WXLaunchMiniProgram.Req> LAUNCHED_MINI_PROGRAMS = new CopyOnWriteArrayList<>();

    /** Every message shared to WeChat, in order. */
    public static final List<SendMessageToWX.Req> SHARED = new CopyOnWriteArrayList<>();

    private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";

    private Context context;
    private final String appId;
    private boolean registered;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registered = !TextUtils.isEmpty(appId);
        return registered;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (context == null || !registered || req == null) {
            return false;
        }
        if (req instanceof SendAuth.Req) {
            authorise(context, (SendAuth.Req) req);
            return true;
        }
        if (req instanceof SendMessageToWX.Req) {
            return shareMessage(context, (SendMessageToWX.Req) req);
        }
        if (req instanceof PayReq) {
            return pay(context, (PayReq) req);
        }
        if (req instanceof WXLaunchMiniProgram.Req) {
            WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) req;
            if (TextUtils.isEmpty(launch.userName)) {
                return false;
            }
            LAUNCHED_MINI_PROGRAMS.add(launch);
            Log.i(TAG, "opens mini program " + launch.userName + " at " + launch.path + " for " + appId);
            return true;
        }
        return false;
    }

    @Override
    public void detach() {
        context = null;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(KEY_COMMAND) || handler == null) {
            return false;
        }
        if (extras.getInt(KEY_COMMAND) == SendMessageToWX.TYPE || extras.getInt(KEY_COMMAND) == PayReq.TYPE) {
            BaseResp resp = extras.getInt(KEY_COMMAND) == PayReq.TYPE ? new PayResp() : new SendMessageToWX.Resp();
            resp.errCode = extras.getInt(KEY_ERR_CODE);
            resp.errStr = extras.getString(KEY_ERR_STR);
            resp.transaction = extras.getString(KEY_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
        if (extras.getInt(KEY_COMMAND) != SendAuth.TYPE) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = extras.getInt(KEY_ERR_CODE);
        resp.errStr = extras.getString(KEY_ERR_STR);
        resp.code = extras.getString(KEY_CODE);
        resp.state = extras.getString(KEY_STATE);
        handler.onResp(resp);
        return true;
    }

    /**
     * WeChat's authorisation page: the signed-in user allows (or the run's answer denies or
     * cancels), then WeChat opens the app's entry activity with the answer.
     */
    private static void authorise(Context context, SendAuth.Req req) {
        String answer = System.getProperty("standin.wechat.answer", "allow");
        Intent answerIntent = answerIntent(context, "WXEntryActivity", SendAuth.TYPE);
        answerIntent.putExtra(KEY_STATE, req.state);
        if ("deny".equals(answer)) {
            answerIntent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
            answerIntent.putExtra(KEY_ERR_STR, "auth denied");
        } else if ("cancel".equals(answer)) {
            answerIntent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            answerIntent.putExtra(KEY_ERR_STR, "user cancel");
        } else {
            answerIntent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            answerIntent.putExtra(KEY_CODE,
                    OutsideSignIn.issueCode(OutsideSignIn.WECHAT, OutsideSignIn.user(OutsideSignIn.WECHAT)));
        }
        answer(context, answerIntent);
    }

    /**
     * WeChat's share page: the message must carry an image file that exists; the user shares (or
     * the run's answer cancels or fails), then WeChat opens the app's entry activity with the answer.
     */
    private static boolean shareMessage(Context context, SendMessageToWX.Req req) {
        if (req.message == null || !(req.message.mediaObject instanceof WXImageObject)) {
            return false;
        }
        String path = ((WXImageObject) req.message.mediaObject).imagePath;
        if (TextUtils.isEmpty(path) || !new java.io.File(path).isFile()) {
            return false;
        }
        SHARED.add(req);
        String answer = System.getProperty("standin.wechat.share", "share");
        Intent answerIntent = answerIntent(context, "WXEntryActivity", SendMessageToWX.TYPE);
        answerIntent.putExtra(KEY_TRANSACTION, req.transaction);
        if ("cancel".equals(answer)) {
            answerIntent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            answerIntent.putExtra(KEY_ERR_STR, "user cancel");
        } else if ("fail".equals(answer)) {
            answerIntent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
            answerIntent.putExtra(KEY_ERR_STR, "send failed");
        } else {
            answerIntent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        }
        answer(context, answerIntent);
        return true;
    }

    /** WeChat's answer to a command: an intent to the app's entry activity of that name. */
    private static Intent answerIntent(Context context, String entry, int command) {
        String packageName = context.getPackageName();
        Intent answerIntent = new Intent().setComponent(new ComponentName(packageName, packageName + ".wxapi." + entry));
        answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answerIntent.putExtra(KEY_COMMAND, command);
        return answerIntent;
    }

    /** Opens the app's entry activity with the answer once WeChat's page has closed. */
    private static void answer(Context context, Intent answerIntent) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> appContext.startActivity(answerIntent));
    }

    /**
     * WeChat's pay page, for the prepaid order of the app's own WeChat app id (another is refused):
     * the stand-in takes no money, so a request that lacks a field of the order fails and the
     * player cancels any other; WeChat then opens the app's pay entry activity with the answer.
     */
    private boolean pay(Context context, PayReq req) {
        if (!TextUtils.equals(appId, req.appId) || TextUtils.isEmpty(req.prepayId)) {
            return false;
        }
        boolean complete = !TextUtils.isEmpty(req.partnerId) && !TextUtils.isEmpty(req.nonceStr)
                && !TextUtils.isEmpty(req.timeStamp) && !TextUtils.isEmpty(req.packageValue)
                && !TextUtils.isEmpty(req.sign);
        Intent answerIntent = answerIntent(context, "WXPayEntryActivity", PayReq.TYPE);
        answerIntent.putExtra(KEY_TRANSACTION, req.transaction);
        answerIntent.putExtra(KEY_ERR_CODE, complete ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_COMM);
        answerIntent.putExtra(KEY_ERR_STR, complete ? "user cancel" : "incomplete pay request");
        answer(context, answerIntent);
        return true;
    }
}
