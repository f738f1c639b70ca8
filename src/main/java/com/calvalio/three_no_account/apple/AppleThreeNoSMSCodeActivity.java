/*
 * Shows the screen where the user types the SMS code that binds a phone number to an account, and
 * sends the bind request. The number, country code, first captcha key and user info come in as
 * extras through the router injector. Button clicks go through the presenter, which reports back
 * through the ThreeNoPhoneView callbacks. A successful resend replaces captchaKey and restarts the
 * countdown. A successful bind forwards the mobile and the returned model to the success screen.
 */
package com.calvalio.three_no_account.apple;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.three_no_account.model.SmsResModel;
import com.calvalio.three_no_account.mvp.ThreeNoPhonePresenter;
import com.calvalio.three_no_account.mvp.ThreeNoPhoneView;

@Route(path = "/gsc_three_no_account_library/AppleThreeNoSMSCodeActivity")
public class AppleThreeNoSMSCodeActivity extends BaseActivity<ThreeNoPhonePresenter> implements ThreeNoPhoneView {
    public ImageView closeIcon;
    public ImageView backIcon;
    public ImageView logoIcon;

    public LinearLayout titleSmallLayout;
    public TextView titleSmallText;
    // 手机号提示文本
    public TextView phoneText;
    // 验证码输入框
    public EditText codeInput;
    // 获取验证码按钮
    public TextView getCodeText;
    // 提交按钮
    public GSTextView submitButton;
    /**
     * Set from the "mobile" extra, used in the tip text and both presenter calls, and passed on to
     * the success screen.
     */
    public String mobile; //手机号
    public String countryCode; //手机号国际区号
    /**
     * Starts as the "captcha_key" extra and is replaced after each successful resend, so a bind
     * always sends the newest key.
     */
    public String captchaKey; //发送短信后的标识码
    /**
     * Comes from the "model" extra; its access_key and uid go into the bind request, and it is
     * logged on bind failure.
     */
    public UserInfoModel userInfo;

    /**
     * Resend cooldown of 60 seconds, ticking each second; the one instance is restarted rather
     * than recreated.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // Integer division drops the fraction, so 59999 ms left shows as "59s".
            String time = l / 1000 + "s";
            getCodeText.setText(time);
            getCodeText.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Turns resend back on and puts back the original label once the 60 seconds are over.
            getCodeText.setClickable(true);
            getCodeText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_get_code")));
        }
    };

    @Override
    public void initEvent() {
        getCodeText.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        // Fills the tip and starts the cooldown once the listeners are set, since a code was
        // already sent before this screen opened.
        initData();
    }

    public final void initData() {
        // Plain concatenation, so a tip string, "+86" and "13800000000" give the tip followed by
        // "+86 13800000000".
        String tip = getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_phone_tip")) + countryCode + " " + mobile;
        phoneText.setText(tip);
        countDownTimer.start();
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_apple_sms_no_three");
    }

    @Override
    public void initTitle() {
        logoIcon.setVisibility(View.GONE);
        titleSmallLayout.setVisibility(View.VISIBLE);
        titleSmallText.setText(ResourceUtil.getStringId(mContext, "gsc_string_apple_phone"));
    }

    @Override
    public void initView() {
        phoneText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_sms_phone"));
        codeInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_apple_sms_code"));
        getCodeText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_sms_get_code"));
        submitButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_bind_submit"));
        backIcon = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeIcon = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoIcon = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));

        titleSmallLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleSmallText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));

        // Ties the submit button's state to whether the code field has text.
        submitButton.attachToEditNotEmpty(codeInput);
    }

    @Override
    public void onCustomClicks(View v) {
        // Views are matched by resource id looked up by name, so these names must match those used
        // in initView.
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_apple_bind_submit")) {
            // The code is trimmed so that stray spaces are not sent.
            mPresenter.bindPhone(userInfo.access_key, userInfo.uid, mobile, countryCode, captchaKey, codeInput.getText().toString().trim());
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_apple_sms_get_code")) {
            // Resends with the "bind_tel" type; the answer comes back in onSendSmsSuccess or
            // onSendSmsFailed.
            mPresenter.sendSmsCode("bind_tel", mobile, countryCode);
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            // Close ends the flow and returns to the game, while back only leaves this screen.
            callback2GameClose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from arriving after the views are gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        mPresenter = new ThreeNoPhonePresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        // The presenter is built with this page's names and bound to this view before any click
        // can reach mPresenter.
        mPresenter.attachBindView(this);
    }

    @Override
    public void onSendSmsSuccess(SmsResModel model) {
        logData("sms", "phone_bind", "1", null, model.code, model.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_tip")));
        // Keeps the new key for the next bind, since the code the user receives belongs to this
        // send.
        captchaKey = model.captcha_key;
        countDownTimer.start();
    }

    @Override
    public void onSendSmsFailed(SmsResModel model) {
        logData("sms", "phone_bind", "0", null, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
    }

    @Override
    public void onBindSuccess(UserInfoModel model) {
        logData("bind", "phone_bind", "1", model, model.code, model.message);
        // The "mobile" and "model" keys match the ones the success screen's injector reads.
        Router.getInstance().build("/gsc_three_no_account_library/AppleThreeNoSuccessActivity")
                .withString("mobile", mobile)
                .withParcelable("model", model)
                .navigation(this);
    }

    @Override
    public void onBindFailed(UserInfoModel model) {
        // Logs the user info held before the request, with the code and message from the failed
        // result.
        logData("bind", "phone_bind", "0", userInfo, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
    }
}
