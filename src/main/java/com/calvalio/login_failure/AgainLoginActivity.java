/*
 * Re-login screen where the user enters account and password again, with the username prefilled
 * from the injected userInfo. Views are bound in initView, listeners and the prefill are set in
 * initEvent, and the login button calls the presenter built in setPresenter. Success stores the
 * returned user, closes screens via finishAll and notifies routeProcessService; onLoginResult
 * handles failure codes with the same completion, an unregister waiting-period screen or a toast.
 * Each step is also reported through trackLoginEvent.
 */
package com.calvalio.login_failure;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.login_failure.mvp.AccountLoginPresenter;
import com.calvalio.login_failure.mvp.AgainLoginView;

import java.util.HashMap;

@Route(path = "/gsc_login_failure_library/AgainLoginActivity")
public class AgainLoginActivity extends BaseActivity<AccountLoginPresenter> implements AgainLoginView {

    /**
     * Filled from the intent's "model" extra by the injector; may be null, in which case the
     * account field starts empty.
     */
    public UserInfoModel userInfo;
    public ISecurityService securityService;

    public ImageView backView;
    public ImageView closeView;
    public ImageView logoView;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleText;
    public EditText accountInput;
    public EditText passwordInput;
    public CheckBox pwdCheckBox;
    public TextView forgotPwdView;
    public TextView changePhoneView;
    public GSTextView loginButton;

    public UserInfoService userInfoService;
    public RouteProcessService routeProcessService;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_again_login");

    }

    @Override
    public void initEvent() {
        // Uses the views bound in initView, so initView must already have run or these calls
        // throw.
        loginButton.setOnClickListener(clickListener);
        changePhoneView.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        forgotPwdView.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        pwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches the password field between two raw input types as the box is checked or
                // unchecked.
                passwordInput.setInputType(isChecked ? 129 : 144);
            }
        });
        initData();
    }

    public final void initData() {
        accountInput.setText(userInfo != null ? userInfo.username : "");
    }


    @Override
    public void initTitle() {
        logoView.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_login_re"));
    }

    @Override
    public void initView() {
        // Reported before any view is bound; it touches no views.
        trackLoginEvent("relogin", false, "");
        accountInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_account_re"));
        passwordInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_account_pwd_re"));
        pwdCheckBox = findViewById(ResourceUtil.getId(mContext, "cb_gsc_pwd_re"));
        forgotPwdView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_forgot_pwd_re"));
        changePhoneView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_change_phone_re"));
        loginButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_login_re"));
        backView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        loginButton.attachToEditNotEmpty(accountInput, passwordInput);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The return event is tracked after the default back handling, and the title back arrow
        // reaches here too.
        trackLoginEvent("return", true, "");
    }

    @Override
    public void onCustomClicks(View v) {
        // Views are matched by looking up each resource id by name on every click; an unmatched id
        // does nothing.
        if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {//返回
            onBackPressed();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {//关闭
            trackLoginEvent("close", true, "");
            callback2GameClose();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_account_login_re")) {//登录
            // Sends the raw field texts, untrimmed, together with the injected securityService.
            mPresenter.login(accountInput.getText().toString(), passwordInput.getText().toString(), securityService, null, 0, this);
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_forgot_pwd_re")) {//忘记密码
            Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdSelectActivity").navigation(this);
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_change_phone_re")) {//使用验证码重新登录
            // Hands the same userInfo on to the SMS-code re-login screen, so it may forward null.
            Router.getInstance().build("/gsc_login_failure_library/AgainLoginSmsCodeActivity")
                    .withParcelable("model", userInfo)
                    .navigation(this);
        }
    }


    @Override
    public void setPresenter() {
        super.setPresenter();
        // Page and service names are set before attachView, so the presenter already has them when
        // it is attached.
        mPresenter = new AccountLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachView(this);
    }

    /**
     * 埋点
     *
     * @param actionName 事件名称
     * @param result     登录结果 1成功 2失败
     */
    public final void trackLoginEvent(String actionName, boolean isClose, String result) {
        // Only the "again_login" action fills the map, e.g. a failed login sends type "1" and
        // result "2"; every other action sends an empty map.
        HashMap<String, String> customMap = new HashMap<>();
        if (TextUtils.equals(actionName, "again_login")) {
            customMap.put("type", "1");
            customMap.put("result", result);
        }
        trackData("gsc_login_failure_library", "account_login", actionName, isClose, "3", customMap);
    }

    @Override
    public void onLoginSucceeded(UserInfoModel userInfo) {
        trackLoginEvent("again_login", false, "1");
        // Success logs userInfo.message while failure logs custom_message; userInfo must be
        // non-null since its fields are read directly.
        logData("again_login", "account_login", "1", userInfo, userInfo.code, userInfo.message);
        finishAll();
        // The user is stored after finishAll and before notifyFinish, so it is already set when
        // the route is notified.
        userInfoService.setUserInfo(userInfo);
        routeProcessService.notifyFinish();
    }

    @Override
    public void onLoginResult(UserInfoModel userInfo) {
        trackLoginEvent("again_login", false, "2");
        logData("again_login", "account_login", "0", userInfo, userInfo.code, userInfo.custom_message);
        // Codes are compared as strings, e.g. String.valueOf(500001) is "500001". The first three
        // codes store the user and notify finish like success, but without finishAll; 500051
        // counts only with a non-empty message, otherwise it falls through to the toast.
        if (TextUtils.equals(String.valueOf(500001), userInfo.code)) {
            userInfoService.setUserInfo(userInfo);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), userInfo.code)) {
            userInfoService.setUserInfo(userInfo);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), userInfo.code) && !TextUtils.isEmpty(userInfo.message)) {
            userInfoService.setUserInfo(userInfo);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), userInfo.code)) {
            // Opens the unregister waiting-period screen with the model, calling navigation
            // without a context argument.
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", userInfo)
                    .navigation();
        } else {
            // Any other code only shows custom_message as a toast and leaves this screen open for
            // another attempt.
            ToastUtils.showToast(userInfo.custom_message);
        }
    }
}
