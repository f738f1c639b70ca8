/*
 * Lets the user prove account ownership by SMS before changing a password. Tapping the get-code
 * text opens a captcha page through the router. The captcha result comes back through a named
 * CallbackManager callback and is passed to the presenter's sendSmsCode, which answers through
 * onSmsSent or onSmsFailed. A successful send stores the returned captcha key and starts a
 * 60-second countdown on the get-code text. The next button forwards uid, mobile, the typed code
 * and that stored key to the password modification page.
 */
package com.calvalio.pwd_modify;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSEditText;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.pwd_modify.mvp.ModifyPwdPresenter;
import com.calvalio.pwd_modify.mvp.ModifyPwdView;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;
import com.base.router.facade.annotation.Route;

@Route(path = "/gsc_pwd_modify_library/ModifyPwdPhoneActivity")
public class ModifyPwdPhoneActivity extends BaseActivity<ModifyPwdPresenter> implements ModifyPwdView {

    public LinearLayout titleLayout;
    public TextView titleText;
    public ImageView backButton, logoImage, closeButton;
    public GSTextView nextButton;

    public TextView getCodeText, mobileText;
    public GSEditText smsInput;
    /**
     * Static, so every instance of this page shares it and it holds the key from the last
     * onSmsSent; it stays null until a code has been sent, and the next button forwards it as it
     * is.
     */
    public static String captchaKey;

    /**
     * Filled from intent extras by the router injector; uid is used both in the SMS request and in
     * the extras for the next page.
     */
    public String mobile, uid;

    @Override
    public void setPresenter() {
        super.setPresenter();
        // The presenter gets the page and service names and this view, so the SMS results below
        // are delivered back to this activity.
        mPresenter = new ModifyPwdPresenter();
        ((ModifyPwdPresenter) mPresenter).setPageName(pageName);
        ((ModifyPwdPresenter) mPresenter).setServiceName(serviceName);
        ((ModifyPwdPresenter) mPresenter).attachView(this);
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_modify_pwd_phone");
    }

    @Override
    public void initView() {
        nextButton = (GSTextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_authentication_phone_next"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLayout =
                (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));

        getCodeText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_sms_get_code"));
        smsInput = (GSEditText) findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_sms_input"));
        mobileText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_moible"));

        // The click handler below checks for empty text again and shows a toast instead of
        // navigating.
        nextButton.attachToEditNotEmpty(smsInput);
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the back button's space in the title row.
        backButton.setVisibility(View.INVISIBLE);

        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_authentication"));
        // String concatenation shows a null mobile as the text null.
        mobileText.setText("手机：" + mobile);
    }

    @Override
    public void initEvent() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty code navigates; verify_tkt_type is always sms, and captcha_key
                // is null if no code has been sent yet.
                if (!TextUtils.isEmpty(smsInput.getText().toString())) {
                    Router.getInstance()
                            .build("/gsc_pwd_modify_library/ModifyPwdActivity")
                            .withString("uid", uid)
                            .withString("verify_tkt_type", "sms")
                            .withString("captcha_key", captchaKey)
                            .withString("mobile", mobile)
                            .withString("verify_code", smsInput.getText().toString())
                            .navigation(ModifyPwdPhoneActivity.this);
                } else {
                    ToastUtils.showToast(getContext().getString(
                            ResourceUtil.getStringId(getContext(), "gsc_string_code_image_input")));
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the cancel through the base class with code 6005 and a fixed message.
                callbackGameAccountProtectClose("6005",
                        "账号保护取消操作");
            }
        });
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCaptcha();
            }
        });
    }

    // Opens the captcha page; once it is solved, requests an SMS code for the account.
    public final void startCaptcha() {
        // The callback key cb_captcha_initiative_acct pairs with the captcha type
        // captcha_initiative_acct passed here; the captcha page delivers its result through that
        // key.
        Router.getInstance().build("/gsc_captcha_library/CaptchaActivity")
              .withString("key_captcha_type", "captcha_initiative_acct").navigation();
        CallbackManager.getInstance().registerCallback("cb_captcha_initiative_acct", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                try {
                    CaptchaH5Model captchaH5Model =
                            data.getParcelable("cb_captcha");
                    // With no cb_captcha parcel nothing is sent; otherwise the captcha fields go
                    // to the presenter along with the fixed values modify_pwd and tel.
                    if (captchaH5Model != null) {
                        mPresenter.sendSmsCode(uid, captchaH5Model.code,
                                captchaH5Model.challenge,
                                captchaH5Model.validate,
                                captchaH5Model.seccode,
                                captchaH5Model.ctoken,
                                "modify_pwd", "tel");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onModifyPwdSuccess(ModifyPwdResModel modifyPwdResModel) {

    }

    @Override
    public void onModifyPwdFail(ModifyPwdResModel modifyPwdResModel) {

    }

    @Override
    public void onGetSmsCodeSuccess(SmsResModel smsResModel) {
        // The countdown starts only after the server confirms the send, so a failed request leaves
        // the get-code text clickable.
        countDownTimer.start();
        // Saved to the static field that the next button sends as captcha_key.
        captchaKey = smsResModel.captcha_key;
        String verifyTkt = smsResModel.verify_tkt;
    }

    @Override
    public void onGetSmsCodeFail(SmsResModel smsResModel) {
        // Shows the server-supplied message; no countdown runs, so the user can ask for a new code
        // right away.
        ToastUtils.showToast(smsResModel.custom_message);
    }

    // 60-second countdown that keeps the "get code" button disabled until it finishes.
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so for example 59,400 ms left shows as 59s.
            String time = millisUntilFinished / 1000 + "s";
            getCodeText.setText(time);
            // Clickability is turned off again on every tick, about once per second.
            getCodeText.setClickable(false);
        }

        @Override
        public void onFinish() {
            getCodeText.setClickable(true);
            // Restores the original label in place of the seconds text.
            getCodeText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_get_code")));
        }
    };

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
}
