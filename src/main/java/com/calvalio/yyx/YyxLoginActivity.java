/*
 * Runs a cloud-game login screen: once the base activity has built its presenter and wired events,
 * it hides the dialog and asks the presenter to log in, then reacts to the presenter's callbacks
 * through LoginView. A successful login stores the returned user model in userInfoService and
 * tells routeService the route finished. A failed result does the same for a few accepted codes;
 * otherwise it shows the message, closes the screens and interrupts the route. Both services stay
 * null until the router's injector fills them, so injection must happen before any callback
 * arrives.
 */
package com.calvalio.yyx;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.yyx.mvp.CloudGameLoginPresenter;
import com.calvalio.yyx.mvp.LoginView;

@Route(path = "/gsc_yyx_library/YyxLoginActivity")
public class YyxLoginActivity extends BaseActivity<CloudGameLoginPresenter> implements LoginView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by the generated injector; every login outcome below ends in either notifyFinish or
     * notifyInterrupt on this service.
     */
    public RouteProcessService routeService;
    public UserInfoService userInfoService;

    @Override
    public int initLayout() {
        // Each method first offers the call to PatchProxy; when the result is supported, its value
        // (or nothing, for void methods) replaces the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18169, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_yyx");
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    public final void startLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18171, new Class[0], void.class).isSupported) {
            return;
        }
        // mPresenter is only created in setPresenter, so that must have run before this call.
        mPresenter.loginWithCloudGame();
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18170, new Class[0], void.class).isSupported) {
            return;
        }
        // Login starts as soon as events are wired, with no user action needed.
        hideDialog();
        startLogin();
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18174, new Class[0], void.class).isSupported) {
            return;
        }
        super.setPresenter();
        // The presenter is built after the base setup and gets the page and service names before
        // initView binds this view to it.
        mPresenter = new CloudGameLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.initView(this);
    }

    @Override
    public void onLoginSuccess(UserInfoModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 18172,
                new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        // Success is logged with status "1" and model.message, while failures log "0" with
        // custom_message.
        logData("session_change", "bl_oauth_login", "1", model, model.code, model.message);
        // The screens are closed before the user info is stored and the route is told it finished.
        finishAll();
        userInfoService.setUserInfo(model);
        routeService.notifyFinish();
    }

    @Override
    public void onLoginResult(UserInfoModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 18173,
                new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        logData("session_change", "bl_oauth_login", "0", model, model.code, model.custom_message);
        // Codes are compared as decimal text, so model.code must be, for example, "500031";
        // TextUtils.equals also accepts a null code, which matches nothing and falls to the final
        // branch.
        if (TextUtils.equals(String.valueOf(500001), model.code)) {
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), model.code)) {
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), model.code) && !TextUtils.isEmpty(model.message)) {
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        } else {
            // Any other code shows custom_message, closes the screens and interrupts the route
            // instead of finishing it.
            ToastUtils.showToast(model.custom_message);
            finishAll();
            routeService.notifyInterrupt();
        }
    }
}
