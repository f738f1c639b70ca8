/*
 * Launches a WeChat mini program through a single shared instance. launch stores the application
 * context in MPContext, sets up the HTTP client with a signing interceptor, initialises toasts,
 * keeps the delegate, then asks MPConfigManager for a remote WeChat app id. The callback passes
 * that id, or failing it the local one, to launchMiniProgram. launchMiniProgram registers the id
 * with the WeChat API and sends a launch request built from the delegate's mini program id and
 * path. launchMiniProgram and track both read mDelegate, so launch must have stored it first.
 */
package com.base.minilauncher;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Interceptor;

public class MPLauncher {

    /**
     * Stays null until launch gets a non-null context and delegate, and it is read again each time
     * a launch request is built.
     */
    public MPConfigDelegate mDelegate;
    public IWXAPI wxApi;

    /**
     * Holder class: the instance is created when getInstance first touches this class, and Java
     * class initialisation makes that creation happen once.
     */
    public static final class LauncherHolder{
        public static final MPLauncher LAUNCHER = new MPLauncher();
    }

    public static MPLauncher getInstance(){
        return LauncherHolder.LAUNCHER;
    }

    private MPLauncher(){

    }

    public MPConfigDelegate getDelegate() {
        return mDelegate;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 1、初始化
     * 2、获取小程序配置
     * 3、拉起小程序
     */
    public void launch(Context context, MPConfigDelegate delegate) {//1
        if (context == null || delegate == null) {
            return;
        }
        // Only the application context is kept, because it goes into a static field that outlives
        // any single screen.
        MPContext.CONTEXT = context.getApplicationContext();
        HttpClientUtils.getInstance().init(MPContext.CONTEXT).config().setHttpClient(new HttpConfig.Builder(MPContext.CONTEXT)
                .setInterceptors(new Interceptor[]{new MPParamsSignInterceptors()}).build("mini_program"));
        ToastUtils.init(MPContext.CONTEXT);
        mDelegate = delegate;
        MPTracker.track("launch_mini_program", new MPTracker.ExtensionBuilder().setParams("mp_app_id", delegate.getMiniProgramAppId()).build());
        // The id is chosen in this order: the remote id if it is non-empty, then the local config
        // if it is non-empty, and otherwise a failure toast with no launch.
        MPConfigManager.getInstance().getRemoteConfig((wechatAppId, resultCode, message) -> {//2
            MPTracker.track("get_mini_program_config", new MPTracker.ExtensionBuilder().setParams("result", resultCode)
                    .setParams("message", message).setParams("wechat_app_id", wechatAppId).build());
            //远程配置
            if (!TextUtils.isEmpty(wechatAppId)) {
                launchMiniProgram(wechatAppId);
            } else if (!TextUtils.isEmpty(MPConfigManager.getInstance().getLocalConfig())){//远程配置异常则启动本地小程序
                launchMiniProgram(MPConfigManager.getInstance().getLocalConfig());
            } else {
                ToastUtils.showToast("\u8df3\u8f6c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        });
    }

    /**
     * 注册微信拉起小程序
     */
    private boolean launchMiniProgram(String appId) {
        boolean result = false;
        // A new API object is created for every launch attempt and replaces the previous wxApi, so
        // getWxApi returns the one from the latest attempt.
        wxApi = WXAPIFactory.createWXAPI(MPContext.CONTEXT, appId);
        wxApi.registerApp(appId);
        if (!wxApi.registerApp(appId)) {
            MPTracker.track("APP_ID\u6ce8\u518c\u5230\u5fae\u4fe1\u5931\u8d25");
        }
        if (wxApi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = mDelegate.getMiniProgramAppId();
            req.path = mDelegate.getMiniProgramPath();
            req.miniprogramType = 0;
            // The result is only whether the request was sent; track turns false into the same
            // failure toast used when no app id is found.
            result = wxApi.sendReq(req);//拉起微信小程序
            track(result);
        } else {
            ToastUtils.showToast("\u5f53\u524d\u8bbe\u5907\u6682\u672a\u5b89\u88c5\u5fae\u4fe1");
            MPTracker.track("\u5f53\u524d\u8bbe\u5907\u6682\u672a\u5b89\u88c5\u5fae\u4fe1");
        }
        return result;
    }

    private void track(boolean result){
        if (result) {
            MPTracker.track("launch_mini_program_success", new MPTracker.ExtensionBuilder().setParams("path", mDelegate.getMiniProgramPath()).build());
        } else {
            ToastUtils.showToast("\u8df3\u8f6c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }
    }
}
