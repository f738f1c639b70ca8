/*
 * Bridges WeChat authorization into an activity lifecycle. start stores the listener and app id in
 * static fields and launches this activity without a transition. onCreate registers a receiver for
 * the "com.base.login.wechat.result" broadcast and, when WeChat is installed, has WxLoginHandler
 * send the request. The broadcast's status_code decides whether the listener gets the status_msg
 * string as a success or a fixed failure message. If the user returns here with no broadcast
 * received, onResume fails the login after 1500 ms.
 */
package com.calvalio.thirdparty_login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.utils.compat.GSCContextCompat;
import com.calvalio.thirdparty_login.constant.ConstantCode;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class WxLoginAssistActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WxLoginHandler loginHandler;
    /**
     * Static, so every start call replaces the listener and app id that the next instance reads in
     * onCreate.
     */
    public static ILoginListener mLoginListener;
    public static String appId;
    /**
     * Set by any non-null result broadcast, even one with an unknown status code. It stops the
     * return-timeout in onResume.
     */
    public boolean mHasGetResult;
    /**
     * True only for a fresh creation. It lets the first onResume, which comes before the user
     * leaves for WeChat, pass without starting the timeout.
     */
    public boolean mIsFirstIntent;

    public static void start(Activity activity, String appId, ILoginListener loginListener) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, appId, loginListener}, null, patchRedirect, true, 17643, new Class[]{Activity.class, String.class, ILoginListener.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        WxLoginAssistActivity.mLoginListener = loginListener;
        WxLoginAssistActivity.appId = appId;
        activity.startActivity(new Intent(activity, WxLoginAssistActivity.class));
        // Zero animations keep the switch to this helper activity from showing a transition.
        activity.overridePendingTransition(0, 0);
    }

    public BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
            if (patchRedirect2 != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect2, false, 17650, new Class[]{Context.class, Intent.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            ThirdpartyLoginServiceImpl.track("wechat_login", "on_receive", EventType.API, null);
            if (intent == null) {
                return;
            }
            mHasGetResult = true;

            // A missing extra gives -1. A code matching none of the three constants leaves the
            // activity open, and since mHasGetResult is already true, the timeout will not close
            // it either.
            int statusCode = intent.getIntExtra("status_code", -1);
            String data = intent.getStringExtra("status_msg");
            if (statusCode == ConstantCode.ST_CODE_SUCCESSED) {
                //授权成功
                if (mLoginListener != null) {
                    mLoginListener.onLoginSuccess(data);
                }
                // Only the success path calls finish directly. The failure paths finish inside
                // finishOnFailed after telling the listener.
                finish();
            } else if (statusCode == ConstantCode.ST_CODE_ERROR) {
                finishOnFailed("微信授权登录失败");
            } else if (statusCode == ConstantCode.ST_CODE_ERROR_CANCEL) {
                finishOnFailed("用户取消微信授权登录");
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 17644, new Class[]{Bundle.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        try {
            IntentFilter intentFilter = new IntentFilter("com.base.login.wechat.result");
            // An IllegalArgumentException here is swallowed, and the "register_receiver" event is
            // then not tracked.
            GSCContextCompat.registerReceiver(this, mResultReceiver, intentFilter);
            ThirdpartyLoginServiceImpl.track("wechat_login", "register_receiver", EventType.API, null);
        } catch (IllegalArgumentException e) {
        }
        // Built even when WeChat is missing, so onDestroy always has a handler to release.
        loginHandler = new WxLoginHandler(this, appId, mLoginListener);
        Map<String, String> params = new HashMap<>();
        if (loginHandler.isSupportWeCha()) {
            params.put("result", "1");
            ThirdpartyLoginServiceImpl.track("wechat_login", "installed", EventType.API, params);
            // A recreated instance keeps waiting for the request already sent.
            if (savedInstanceState == null) {
                loginHandler.login();
            }
        } else {
            params.put("result", "0");
            ThirdpartyLoginServiceImpl.track("wechat_login", "installed", EventType.API, params);
            finishOnFailed("未检测到微信客户端");
        }
        if (savedInstanceState == null) {
            mIsFirstIntent = true;
        }
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17646, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when registration failed in onCreate,
        // so the catch keeps onDestroy from crashing.
        loginHandler.release();
        try {
            unregisterReceiver(mResultReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void finishOnFailed(String message) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 17647, new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mLoginListener != null) {
            // The service's listener ignores this platform argument and reports with its own
            // PLATFORM_WECHAT constant.
            mLoginListener.onFailure("wechat_login", message);
        }
        finish();
    }

    @Override
    public void onResume() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17645, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onResume();
        if (mIsFirstIntent) {
            mIsFirstIntent = false;
            return;
        }
        // A result already handled by the receiver means the activity is finishing, so no timeout
        // is needed.
        if (mHasGetResult) {
            return;
        }
        // The 1500 ms grace period lets a broadcast that is still in flight arrive after the user
        // comes back from WeChat.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                if (patchRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17649, new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // A result that arrived during the wait has been handled already.
                if (mHasGetResult) {
                    return;
                }
                // The activity is finished first, and then the listener is told the authorization
                // failed or timed out.
                finish();
                finishOnFailed("微信授权失败或返回超时");
            }
        }, 1500);
    }
}
