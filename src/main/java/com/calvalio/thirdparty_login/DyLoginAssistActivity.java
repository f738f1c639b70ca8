/*
 * Runs one Douyin authorization as a short-lived activity with no transition animation, and
 * reports the outcome to the listener that start stores in a static field. onCreate registers a
 * receiver for the result broadcast, then builds a DyLoginHandler and calls login to open Douyin.
 * The receiver maps the success code to onLoginSuccess and the cancel or error code to onFailure,
 * then finishes. If the activity resumes with no broadcast received, a 1500 ms delay runs before a
 * timeout failure is reported. The static appId and listener are shared by every instance, so
 * start must set them before onCreate reads them.
 */
package com.calvalio.thirdparty_login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.calvalio.base.constants.EventType;
import com.calvalio.base.utils.compat.GSCContextCompat;
import com.calvalio.thirdparty_login.constant.ConstantCode;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 抖音大监听授权Activity
 */
public class DyLoginAssistActivity extends Activity {

    /**
     * 成员变量
     */
    public DyLoginHandler loginHandler;
    /**
     * mIsFirstIntent makes the code skip the onResume that follows a fresh onCreate. mHasGetResult
     * records that a broadcast arrived, which stops the timeout failure from firing.
     */
    public boolean mIsFirstIntent, mHasGetResult;

    /**
     * 外部静态变量
     */
    public static ILoginListener mLoginListener;
    public static String appId;

    /**
     * 抖音DefaultEntroy回调
     */
    public BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThirdpartyLoginServiceImpl.track("douyin_login", "on_receive", EventType.API, null);
            if (intent == null) {
                return;
            }
            mHasGetResult = true;

            int statusCode = intent.getIntExtra("status_code", -1);
            String statusMsg = intent.getStringExtra("status_msg");

            // A status code outside the three handled constants triggers no callback and does not
            // finish the activity.
            if (statusCode == ConstantCode.ST_CODE_SUCCESSED) {       // 抖音登录或分享成功
                if (mLoginListener != null) {
                    mLoginListener.onLoginSuccess(statusMsg);
                }
                finish();
            } else if (statusCode == ConstantCode.ST_CODE_ERROR_CANCEL) { // 抖音登录或分享取消
                finishOnFailed(statusMsg);
            } else if (statusCode == ConstantCode.ST_CODE_ERROR) { // 抖音登录或分享失败
                finishOnFailed(statusMsg);
            }
        }
    };

    private void finishOnFailed(String errMsg) {
        if (mLoginListener != null) {
            mLoginListener.onFailure("douyin_login", errMsg);
        }

        finish();
    }

    /**
     * 跳转到当前Activity
     */
    public static void start(Activity activity, String appId, ILoginListener mLoginListener) {
        DyLoginAssistActivity.mLoginListener = mLoginListener;
        DyLoginAssistActivity.appId = appId;
        Intent intent = new Intent(activity, DyLoginAssistActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 处理抖音登录
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            IntentFilter filter = new IntentFilter("com.base.login.douyin.result");
            GSCContextCompat.registerReceiver(this, mResultReceiver, filter);

            ThirdpartyLoginServiceImpl.track("douyin_login", "register_receiver", EventType.API, null);
        } catch (IllegalArgumentException e) {
        }

        try {
            loginHandler = new DyLoginHandler(this, appId, mLoginListener);

            Map<String, String> extra = new HashMap<>(1);
            extra.put("result", loginHandler.isSupportDouYin() ? "1" : "0");
            ThirdpartyLoginServiceImpl.track("douyin_login", "installed", EventType.API, extra);

            loginHandler.login();

            // A null bundle means a fresh start rather than a recreation, and only then is the
            // next onResume skipped.
            if (null == savedInstanceState) {
                mIsFirstIntent = true;
            }
        } catch (Throwable t) {
            // A throwable from building the handler or sending the request becomes a failure
            // callback and closes the activity.
            finishOnFailed("抖音授权失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // release clears the handler's activity and listener, so any later failure path in the
        // handler does nothing.
        loginHandler.release();

        try {
            unregisterReceiver(mResultReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mIsFirstIntent) {
            mIsFirstIntent = false;
            return;
        }

        if (mHasGetResult) {
            return;
        }

        // Resuming without a result gives a late broadcast 1500 ms to arrive before the failure is
        // reported.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 等待期间已收到结果则不再回调失败
                if (mHasGetResult) {
                    return;
                }
                finish();
                finishOnFailed("抖音授权失败或返回超时");
            }
        }, 1500);
    }

}
