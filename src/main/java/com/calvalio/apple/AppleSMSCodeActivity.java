/*
 * Screen where the user types the SMS code sent to the phone shown, then submits it to
 * AppleSmsPresenter with the mobile, country code, captcha key and open id to bind the account.
 * The presenter answers through the AppleBindView callbacks. onSmsCodeSent stores the new captcha
 * key and restarts the 60 s resend countdown. onBindSuccess routes to the success screen, and
 * onBindFailed either saves the returned user info and ends the login flow or shows the error. The
 * data and service fields are filled by AppleSMSCodeActivity$$Router$$Autowired from the intent
 * and the router. Every method first offers its call to PatchProxy and returns early when the
 * proxy reports it as supported.
 */
package com.calvalio.apple;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.apple.model.SmsResModel;
import com.calvalio.apple.mvp.AppleBindView;
import com.calvalio.apple.mvp.AppleSmsPresenter;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

@Route(path = "/gsc_apple_library/AppleSMSCodeActivity")
public class AppleSMSCodeActivity extends BaseActivity<AppleSmsPresenter> implements AppleBindView {
    /**
     * Passed to PatchProxy.proxy by every method of this class; when that call reports
     * isSupported, the method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mobile and country code are used for the phone tip, the resend request and the bind request.
     */
    public String mobile;
    public String countryCode;
    /**
     * Replaced each time onSmsCodeSent delivers a new key, so a submit after a resend sends the
     * latest key.
     */
    public String captchaKey;
    /**
     * Only openId is read from it, when submit is tapped.
     */
    public UserInfoModel userInfo;

    /**
     * Both services are used only in onBindFailed, to save user info and finish the flow for two
     * result codes.
     */
    public RouteProcessService routeService;
    public UserInfoService userInfoService;

    public TextView phoneView;
    public EditText codeEdit;
    public TextView getCodeView;
    public GSTextView submitButton;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoView;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleView;
    /**
     * 倒计时
     * 倒计时60s，1s更新一次
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 12557,
                    new Class[]{long.class}, void.class).isSupported) {
                return;
            }
            // Integer division truncates, so 59400 ms left shows as "59s".
            String text = millisUntilFinished / 1000 + "s";
            getCodeView.setText(text);
            // Disabling on every tick keeps the resend link dead for the whole interval; onFinish
            // is the only place that re-enables it.
            getCodeView.setClickable(false);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12558, new Class[0], void.class).isSupported) {
                return;
            }
            getCodeView.setClickable(true);
            // Resource ids are looked up by name at runtime, as everywhere in this class.
            getCodeView.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_get_code")));
        }
    };

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12544, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_apple_sms");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12545, new Class[0], void.class).isSupported) {
            return;
        }
        phoneView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_sms_phone"));
        codeEdit = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_apple_sms_code"));
        getCodeView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_sms_get_code"));
        submitButton = (GSTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_bind_submit"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));

        // Ties submitButton to codeEdit, so it needs codeEdit found on the line above first.
        submitButton.attachToEditNotEmpty(codeEdit);
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12547, new Class[0], void.class).isSupported) {
            return;
        }
        // One inherited clickListener serves all four views; onCustomClicks compares ids for
        // exactly these four.
        getCodeView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        // Calling initData last means the views it writes to have already been looked up in
        // initView.
        initData();
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12548, new Class[0], void.class).isSupported) {
            return;
        }
        String startTip = getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_phone_tip"));
        // With countryCode "86" and mobile "123456" this gives the tip text followed by "86
        // 123456"; a null field would appear as "null".
        String tip = startTip + countryCode + " " + mobile;
        phoneView.setText(tip);
        // Starts the countdown as soon as the screen opens, before any resend request is made.
        countDownTimer.start();
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12550, new Class[0], void.class).isSupported) {
            return;
        }
        // Swaps the large logo for the small title row and its phone title text.
        logoView.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleView.setText(ResourceUtil.getStringId(mContext, "gsc_string_apple_phone"));
    }

    @Override
    public void onCustomClicks(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12549, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_apple_bind_submit")) {
            // The typed code is trimmed first, and userInfo must be non-null here because openId
            // is read from it.
            mPresenter.bindAppleAccount(mobile, countryCode, captchaKey, codeEdit.getText().toString().trim(), userInfo.openId);
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_apple_sms_get_code")) {
            // The countdown restarts only when onSmsCodeSent reports success, so a failed resend
            // leaves the link clickable.
            mPresenter.requestOtp("login", mobile, countryCode, true);
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            callback2GameClose();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12555, new Class[0], void.class).isSupported) {
            return;
        }
        // Cancelling stops further onTick calls that would write to getCodeView after the screen
        // is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12546, new Class[0], void.class).isSupported) {
            return;
        }
        super.setPresenter();
        // A fresh presenter gets the page and service names before setupView links it to this
        // view, so its callbacks reach this activity.
        mPresenter = new AppleSmsPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.setupView(this);
    }

    @Override
    public void onSmsCodeSent(SmsResModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 12551,
                new Class[]{SmsResModel.class}, void.class).isSupported) {
            return;
        }
        // Success is logged as "1" with the server message; the failure path logs "0" with
        // custom_message instead.
        logData("sms", "apple_bind", "1", null, model.code, model.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_tip")));
        // Only the success reply replaces the key; onSmsCodeFailed leaves the old one in place.
        captchaKey = model.captcha_key;
        countDownTimer.start();
    }

    @Override
    public void onSmsCodeFailed(SmsResModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 12552,
                new Class[]{SmsResModel.class}, void.class).isSupported) {
            return;
        }
        logData("sms", "apple_bind", "0", null, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
    }

    @Override
    public void onBindSuccess(final UserInfoModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 12553,
                new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        logData("bind", "apple_bind", "1", model, model.code, model.message);
        // Passes the mobile and the whole user model on; this screen is not finished here.
        Router.getInstance().build("/gsc_apple_library/AppleBindSuccessActivity")
                .withString("mobile", mobile)
                .withParcelable("model", model)
                .navigation(this);
    }

    @Override
    public void onBindFailed(UserInfoModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 12554,
                new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        logData("bind", "apple_bind", "0", model, model.code, model.custom_message);
        // for these codes the returned user info is saved and the login flow is finished
        if (TextUtils.equals(String.valueOf(500001), model.code)) {
            // Only the 500001 branch forces login_type to "3" before saving.
            model.login_type = "3";
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), model.code) && !TextUtils.isEmpty(model.message)) {
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        } else {
            ToastUtils.showToast(model.custom_message);
        }
    }
}
