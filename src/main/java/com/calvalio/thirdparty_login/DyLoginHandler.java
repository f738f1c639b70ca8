/*
 * Wraps one Douyin authorization request made from an activity. The constructor stores the
 * activity, client key and listener, then initializes the SDK config. login creates the API object
 * and sends a request that names the entry activity Douyin should return to. Any failure is sent
 * to the listener along with the fixed media tag, and the activity is finished.
 */
package com.calvalio.thirdparty_login;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.track.TrackParamsBuilder;

/**
 * @Description 抖音登录
 */
public class DyLoginHandler {

    /**
     * 构造变量
     */
    public Activity mContext;
    public String mAppId;
    public ILoginListener mListener;
    public static final String DEFAULT_PATH_DY_ENTRY = "com.calvalio.thirdparty_login.BaseDYEntryActivity";
    public DouYinOpenApi douyinOpenApi;


    /**
     * 构造
     */
    public DyLoginHandler(Activity activity, String ClientKey, ILoginListener listener) {
        mContext = activity;
        mAppId = ClientKey;
        mListener = listener;

        init();
    }

    /**
     * 获取入口Activity地址
     */
    public String getEntryActivityPath() {
        try {
            // A loadable app-specific class in the package's douyinapi subpackage wins; if it
            // can't be loaded, the bundled BaseDYEntryActivity handles the callback. For package
            // com.example.app, the name tried is com.example.app.douyinapi.DouYinEntryActivity.
            String temp = mContext.getPackageName() + ".douyinapi.DouYinEntryActivity";
            Class.forName(temp);
            return temp;
        } catch (Throwable t) {
            return DEFAULT_PATH_DY_ENTRY;
        }
    }

    /**
     * SDK初始化
     */
    public void init() {
        try {
            DouYinOpenSDKConfig config = new DouYinOpenSDKConfig.Builder()
                    .context(mContext)
                    .clientKey(mAppId)
                    .autoStartTracker(false)
                    .build();
            // An error thrown here is reported as a failure, and the activity is finished from
            // inside the constructor.
            DouYinOpenApiFactory.initConfig(config);
        } catch (Throwable t) {
            onFailureToListener("初始化抖音客户端异常");
        }
    }

    /**
     * 检测设备是否安装抖音
     */
    public boolean isSupportDouYin() {
        try {
            // Any exception is treated as Douyin not being installed.
            return douyinOpenApi.isAppInstalled();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 发送请求
     */
    public void login() {
        try {
            douyinOpenApi = DouYinOpenApiFactory.create(mContext);

            Authorization.Request request = new Authorization.Request();
            request.scope = "user_info,trial.whitelist"; // 用户授权时必选权限
            // The state value is fixed, and BaseDYEntryActivity's onResp does not read it back.
            request.state = "ww"; // 用于保持请求和回调的状态,授权请求后原样带回给第三方 (可选)
            // This entry activity receives Douyin's response and sends the result broadcast.
            request.callerLocalEntry = getEntryActivityPath();

            boolean res = douyinOpenApi.authorize(request);
            ThirdpartyLoginServiceImpl.track("douyin_login", "send_req", EventType.API, new TrackParamsBuilder().put("result", res ? "1" : "0").build());

            // False means Douyin could not be called; the listener is told and the helper closes.
            if (!res) {
                onFailureToListener("请求抖音客户端失败");
            }
        } catch (Throwable t) {
            onFailureToListener("请求抖音客户端异常");
        }
    }

    /**
     * 通知监听失败
     */
    public void onFailureToListener(String err) {
        if (mListener != null) {
            // The media argument is always the fixed tag returned by getMedia.
            mListener.onFailure(getMedia(), err);
        }
        if (mContext != null) {
            mContext.finish();
        }
    }

    /**
     * 释放变量
     */
    public void release() {
        // After release, onFailureToListener does nothing, because mListener and mContext are null.
        mContext = null;
        mListener = null;
    }

    public String getMedia() {
        return "douyin_login";
    }
}
