/*
 * Stand-in for the Douyin app behind the Douyin OpenSDK, installed on the device. It answers an
 * authorisation request the way Douyin does: it starts the activity the request names as its
 * callerLocalEntry, in the app's own package, with the answer, which handleIntent hands to that
 * activity. The answer is a one-time code for the signed-in Douyin user (OutsideSignIn), unless
 * the run sets the system property standin.douyin.answer to "deny" or "cancel".
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.standin.outside.OutsideSignIn;

/**
 * authorize posts the start of the request's callerLocalEntry activity with the result in extras;
 * handleIntent turns those same extras back into an Authorization.Response for the handler.
 */
final class DouYinApiStandIn implements DouYinOpenApi {

    private static final String KEY_TYPE = "_bytedance_params_type";
    private static final String KEY_ERROR_CODE = "_bytedance_params_error_code";
    private static final String KEY_ERROR_MSG = "_bytedance_params_error_msg";
    private static final String KEY_AUTH_CODE = "_bytedance_params_authcode";
    private static final String KEY_STATE = "_bytedance_params_state";

    private final Activity activity;
    private final String clientKey;

    DouYinApiStandIn(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    @Override
    public boolean isAppInstalled() {
        // Always true in this stub, unlike the real SDK, which reports whether Douyin is actually
        // installed on the device.
        return true;
    }

    @Override
    public boolean authorize(Authorization.Request request) {
        if (request == null || TextUtils.isEmpty(clientKey) || TextUtils.isEmpty(request.callerLocalEntry)) {
            return false;
        }
        String answer = System.getProperty("standin.douyin.answer", "allow");
        Intent answerIntent = new Intent();
        answerIntent.setComponent(new ComponentName(activity.getPackageName(), request.callerLocalEntry));
        answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answerIntent.putExtra(KEY_TYPE, Authorization.TYPE);
        answerIntent.putExtra(KEY_STATE, request.state);
        if ("deny".equals(answer)) {
            answerIntent.putExtra(KEY_ERROR_CODE, -4);
            answerIntent.putExtra(KEY_ERROR_MSG, "授权被拒绝");
        } else if ("cancel".equals(answer)) {
            answerIntent.putExtra(KEY_ERROR_CODE, -2);
            answerIntent.putExtra(KEY_ERROR_MSG, "用户取消授权");
        } else {
            answerIntent.putExtra(KEY_ERROR_CODE, 0);
            answerIntent.putExtra(KEY_AUTH_CODE,
                    OutsideSignIn.issueCode(OutsideSignIn.DOUYIN, OutsideSignIn.user(OutsideSignIn.DOUYIN)));
        }
        final Context appContext = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
        new Handler(Looper.getMainLooper()).post(() -> appContext.startActivity(answerIntent));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(KEY_TYPE) || handler == null) {
            return false;
        }
        if (extras.getInt(KEY_TYPE) != Authorization.TYPE) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = extras.getInt(KEY_ERROR_CODE);
        response.errorMsg = extras.getString(KEY_ERROR_MSG);
        response.authCode = extras.getString(KEY_AUTH_CODE);
        response.state = extras.getString(KEY_STATE);
        handler.onResp(response);
        return true;
    }
}
