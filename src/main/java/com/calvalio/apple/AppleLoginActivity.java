/*
 * Screen with no user input that exchanges an id token for an account. The injector supplies
 * idToken and two services, setPresenter binds an AppleLoginPresenter, and initEvent hands the
 * token to loginWithAppleToken at once. The presenter's answers arrive in onLoginSuccess or
 * onLoginFailed, which track and log the attempt, close this activity and then act on the server
 * code. The config callbacks of AppleLoginView are left empty here.
 */
package com.calvalio.apple;

import android.text.TextUtils;
import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.apple.model.AppleConfigResModel;
import com.calvalio.apple.mvp.AppleLoginPresenter;
import com.calvalio.apple.mvp.AppleLoginView;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;

@Route(path = "/gsc_apple_library/AppleLoginActivity")
public class AppleLoginActivity extends BaseActivity<AppleLoginPresenter> implements AppleLoginView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String idToken;
    public UserInfoService userInfoService;
    public RouteProcessService routeProcessService;

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12510, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // initTitle and initView do nothing, so no views are looked up for this layout.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_apple_login_empty");
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
    }

    @Override
    public boolean isStatusT() {
        return true;
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12512, new Class[0], void.class).isSupported) {
            return;
        }
        initData();
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12513, new Class[0], void.class).isSupported) {
            return;
        }
        // idToken is passed on as injected, including null when the "id_token" extra was missing.
        mPresenter.loginWithAppleToken(idToken);
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12511, new Class[0], void.class).isSupported) {
            return;
        }
        super.setPresenter();
        mPresenter = new AppleLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void onCustomClicks(View v) {
    }

    @Override
    public void onConfigLoaded(AppleConfigResModel appleConfigResModel) {
    }

    @Override
    public void onConfigFailed(AppleConfigResModel appleConfigResModel) {
    }

    @Override
    public void onLoginFailed(final UserInfoModel loginModel) {
        if (PatchProxy.proxy(new Object[]{loginModel}, this, changeQuickRedirect, false, 12515,
                new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        // A failure is tracked with "2" and logged with "0"; onLoginSuccess uses "1" for both.
        trackData("login", false, "4", "2");
        logData("login", "apple_login", "0", loginModel, loginModel.code, loginModel.custom_message);
        // finish() runs before the branching, so this screen closes whatever the code is, and any
        // navigation below starts from a finishing activity.
        finish();
        // Codes are compared as strings. 500001 and 500031 publish the model and notify the route
        // process, and 500051 does the same only with a non-empty message. 500065 publishes the
        // model and opens AppleBindActivity instead of notifying. 500101 opens the waiting-period
        // screen without storing anything. Any other code, for example 500051 with an empty
        // message, only shows custom_message.
        if (TextUtils.equals(String.valueOf(500001), loginModel.code)) {
            userInfoService.setUserInfo(loginModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), loginModel.code)) {
            userInfoService.setUserInfo(loginModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), loginModel.code) && !TextUtils.isEmpty(loginModel.message)) {
            userInfoService.setUserInfo(loginModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500065), loginModel.code)) {
            userInfoService.setUserInfo(loginModel);
            // The model is forwarded as "model", which AppleBindActivity's injector reads into
            // userInfo.
            Router.getInstance().build("/gsc_apple_library/AppleBindActivity")
                    .withParcelable("model", loginModel)
                    .navigation(AppleLoginActivity.this);
        } else if (TextUtils.equals(String.valueOf(500101), loginModel.code)) {
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", loginModel).navigation();
        } else {
            ToastUtils.showToast(loginModel.custom_message);
        }
    }

    @Override
    public void onLoginSuccess(final UserInfoModel loginModel) {
        if (PatchProxy.proxy(new Object[]{loginModel}, this, changeQuickRedirect, false, 12514,
                new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        trackData("login", false, "4", "1");
        logData("login", "apple_login", "1", loginModel, loginModel.code, loginModel.message);
        // Unlike onLoginFailed, a success closes every activity and always publishes the model and
        // notifies the route process.
        finishAll();
        userInfoService.setUserInfo(loginModel);
        routeProcessService.notifyFinish();
    }

    /**
     * Wraps the base trackData with a fixed library name, event name and "3", and puts type and
     * result into the parameter map.
     */
    public final void trackData(String code, boolean isFinish, String type, String result) {
        if (PatchProxy.proxy(new Object[]{code, new Byte(isFinish ? (byte) 1 : (byte) 0), type, result}, this,
                changeQuickRedirect, false, 12516,
                new Class[]{String.class, boolean.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("result", result);
        trackData("gsc_apple_library", "apple_login", code, isFinish, "3", params);
    }
}
