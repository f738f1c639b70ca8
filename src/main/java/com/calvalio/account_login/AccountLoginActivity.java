/*
 * Runs the account-and-password login screen: it reports user actions to EventTracker, hands the
 * typed credentials to AccountLoginPresenter, and acts on the presenter's success or failure
 * callbacks. initView binds the widgets and sets up one-time input tracking. initEvent sends every
 * click through the shared clickListener to onCustomClicks. setPresenter binds the presenter to
 * this view so results come back here. The service fields and fromPage are filled by
 * AccountLoginActivity$$Router$$Autowired. A login result is passed on by storing it through
 * userInfoService and calling routeProcessService.notifyFinish.
 */
package com.calvalio.account_login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.jigsaw.Jigsaw;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_login.mvp.AccountLoginPresenter;
import com.calvalio.account_login.mvp.AccountLoginView;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSTextView;

import java.util.HashMap;

/**
 * 账号登录
 */
@Route(path = "/gsc_account_login_library/AccountLoginActivity")
public class AccountLoginActivity extends BaseActivity<AccountLoginPresenter> implements AccountLoginView {

    /**
     * Route path of the screen that opened this one, taken from the "key_from" extra.
     * onBackPressed uses it to choose between simply finishing and relaunching phone login.
     */
    public String fromPage;
    public ISecurityService securityService;
    public RouteProcessService routeProcessService;
    public UserInfoService userInfoService;

    public GSTextView loginButton;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    public LinearLayout titleLogoLayout;
    public TextView titleText;
    public TextView forgotPwdText;
    public TextView registerText;
    public EditText accountInput;
    public EditText passwordInput;
    public CheckBox passwordVisibilityBox;

    /**
     * One-shot flags, so input_account and input_password are tracked once per activity instance,
     * on the first edit, not on every keystroke.
     */
    public boolean accountTextChanged = false;
    public boolean passwordTextChanged = false;

    @Override
    public int initLayout() {
        // Layout and view ids are resolved by resource name through ResourceUtil, so every name
        // here must match a resource in the packaged layout.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_login");
    }

    @Override
    public void initView() {
        loginButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_login"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLogoLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        forgotPwdText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_forgot_pwd"));
        registerText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_reg_account"));
        accountInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_account"));
        passwordInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_account_pwd"));
        passwordVisibilityBox = findViewById(ResourceUtil.getId(mContext, "cb_gsc_pwd"));

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs on every edit, deletions included; the flag lets only the
                // first one through.
                if (!accountTextChanged) {
                    accountTextChanged = true;
                    EventTracker.track("account_login", "input_account", EventType.CLICK,null);
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!passwordTextChanged) {
                    passwordTextChanged = true;
                    EventTracker.track("account_login", "input_password", EventType.CLICK,null);
                }
            }
        });
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // The presenter is created after the super call, then bound to this view; without
        // bindView, login results would never reach onLoginSuccess or onLoginFailed.
        mPresenter = new AccountLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void initTitle() {
        // Hides the large logo and shows the small title layout with the "account login" string in
        // its place.
        logoImage.setVisibility(View.GONE);
        titleLogoLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_account_login"));
    }

    @Override
    public void initEvent() {
        loginButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        forgotPwdText.setOnClickListener(clickListener);
        // Links the login button to both inputs. onCustomClicks still checks for empty fields
        // itself.
        loginButton.attachToEditNotEmpty(accountInput, passwordInput);
        passwordVisibilityBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sets the masked password input type; unchecked sets the visible-password
                // variation.
                passwordInput.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the register or forgot-password screens,
        // so start and page events can repeat within one instance.
        EventTracker.track("account_login", "start", EventType.API,null);
        EventTracker.track("account_login", "page", EventType.VIEW,null);
    }

    @Override
    public void onCustomClicks(View view) {
        // All five registered views arrive here. Each branch compares the clicked id with an id
        // resolved by name at click time.
        if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            onBackPressed();
        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            EventTracker.track("account_login", "close", EventType.CLICK,null);
            callback2GameClose();
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_account_login")) {
            TrackParamsBuilder builder = new TrackParamsBuilder();
            // Outcome tracking only: code "0" means an empty account, code "1" an empty password,
            // result "1" means both are filled. For example, account "abc" with an empty password
            // gives result 0, code 1.
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                builder.put("result", "0");
                builder.put("code", "0");
            } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                builder.put("result", "0");
                builder.put("code", "1");
            } else {
                builder.put("result", "1");
            }
            EventTracker.track("account_login", "confirm", EventType.CLICK,builder.build());
            // Login is requested whatever the tracked outcome; the empty checks above only shape
            // the event parameters.
            mPresenter.login(accountInput.getText().toString(), passwordInput.getText().toString(), securityService, null, 0, this);
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_reg_account")) {
            EventTracker.track("account_login", "register", EventType.CLICK,null);
            Router.getInstance().build("/gsc_phone_reg_library/RegPhoneActivity")
                    .navigation(this);
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_forgot_pwd")) {

            EventTracker.track("account_login", "forget_password", EventType.CLICK,null);

            // The Jigsaw view config is null-checked before isOpen. When it is open,
            // forgot-password goes through the container page with a rollback_path to the normal
            // forgot-password screen; otherwise that screen opens directly.
            if (Jigsaw.getInstance().getViewConfig() !=null && Jigsaw.getInstance().getViewConfig().isOpen()) {
                Router.getInstance().build("/gsc_jigsaw/ContainerActivity")
                        .withString("rollback_path", "/gsc_pwd_forgot_library/ForgotPwdSelectActivity")
                        .withString("page_name", "forget")
                        .navigation(this);

            } else {
                Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdSelectActivity")
                        .navigation(this);
            }
        }
    }

    @Override
    public void onBackPressed() {

        EventTracker.track("account_login", "back", EventType.CLICK,null);

        // When phone login opened this screen, finishing returns to it. Otherwise finishAll clears
        // the stack and phone login is launched fresh, so back always ends on phone login.
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("/gsc_phone_login_library/PhoneLoginActivity")) {
            finish();
        } else {
            finishAll();
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity")
                    .navigation(this);
        }
    }

    @Override
    public void onLoginSuccess(UserInfoModel userInfoModel) {
        // type "2" with result "1" marks a successful account login; onLoginFailed sends result
        // "2".
        trackData("login", false, "2", "1");
        logData("login", "account_login", "1", userInfoModel, userInfoModel.code, userInfoModel.message);
        // Closes the screens before storing the user info and notifying the route process.
        finishAll();
        userInfoService.setUserInfo(userInfoModel);
        routeProcessService.notifyFinish();
    }

    @Override
    public void onLoginFailed(UserInfoModel userInfoModel) {
        trackData("login", false, "2", "2");
        // Unlike success, the failure log carries custom_message rather than message.
        logData("login", "account_login", "0", userInfoModel, userInfoModel.code, userInfoModel.custom_message);
        // Codes 500001 and 500031, and 500051 when message is non-empty, are passed on like a
        // success: user info is stored and the route is notified, but no screens are finished.
        // Code 500101 opens the unregister waiting-period screen with the model. Every other code
        // only shows custom_message as a toast.
        if (TextUtils.equals(String.valueOf(500001), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), userInfoModel.code) && !TextUtils.isEmpty(userInfoModel.message)) {
            userInfoService.setUserInfo(userInfoModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), userInfoModel.code)) {
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", userInfoModel)
                    .navigation();
        } else {
            ToastUtils.showToast(userInfoModel.custom_message);
        }
    }

    /**
     * Wraps type and result as page params, then forwards them to the base trackData with this
     * library's name, page "account_login", the given sub-name and click flag, and a fixed "3".
     */
    public final void trackData(String subName, boolean click, String type, String result) {
        HashMap<String, String> pageParams = new HashMap<>();
        pageParams.put("type", type);
        pageParams.put("result", result);
        trackData("gsc_account_login_library", "account_login", subName, click, "3", pageParams);
    }
}
