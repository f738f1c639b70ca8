/*
 * Drives the email-verification step of a password change: the user passes a captcha to request a
 * code, types the code, and is sent on to the password page. A tap on the get-code text opens the
 * captcha screen and registers a callback, which passes the captcha result to the presenter. The
 * presenter's success answer stores the captcha key and locks the get-code text for 60 seconds.
 * The next button forwards uid, email, the stored captcha key and the typed code.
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

@Route(path = "/gsc_pwd_modify_library/ModifyPwdEmailActivity")
public class ModifyPwdEmailActivity extends BaseActivity<ModifyPwdPresenter> implements ModifyPwdView{

    private GSTextView nextButton;
    private ImageView backButton;
    private ImageView closeButton;
    private ImageView logoImage;
    private LinearLayout smallLogoLayout;
    private TextView smallTitleText;

    private TextView getCodeText;
    private TextView emailHintText;


    private GSEditText passwordInput;

    /**
     * Filled from intent extras by the generated injector. The email is shown in the hint text,
     * uid goes to the SMS request, and both are forwarded to the next page.
     */
    public String email;
    public String uid;

    /**
     * Because this is static, the key from the latest successful SMS request is shared by every
     * instance of this page and outlives any one of them.
     */
    private static String captchaKey;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_modify_pwd_email");
    }

    @Override
    public void initTitle() {
        // Uses the views found in initView and the injected email, so both must be set before this
        // runs.
        logoImage.setVisibility(View.GONE);
        smallLogoLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        smallTitleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_authentication"));
        emailHintText.setText("邮箱："+email);
    }

    @Override
    public void initView() {
        nextButton = findViewById(ResourceUtil.getId(mContext, "tv_gs_authentication_email_next"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallLogoLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        passwordInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_modify_email_pwd_input"));
        getCodeText = findViewById(ResourceUtil.getId(mContext, "tv_gs_sms_get_code"));
        emailHintText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_emial"));
        // Links the next button to the code field through attachToEditNotEmpty. On click,
        // checkInput still rejects an empty field.
        nextButton.attachToEditNotEmpty(passwordInput);
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // The presenter is created here and attached to this page, so its answers come back
        // through the ModifyPwdView methods below.
        mPresenter = new ModifyPwdPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        ((ModifyPwdPresenter)mPresenter).attachView(this);
    }

    @Override
    public void initEvent() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty code is forwarded, and the "mail" ticket type marks this as the
                // email route.
                if (checkInput()) {
                    Router.getInstance().build("/gsc_pwd_modify_library/ModifyPwdActivity")
                            .withString("uid", uid)
                            .withString("verify_tkt_type", "mail")
                            .withString("captcha_key", captchaKey)
                            .withString("email", email)
                            .withString("verify_code", passwordInput.getText().toString())
                            .navigation(ModifyPwdEmailActivity.this);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackGameAccountProtectClose("6005", "账号保护取消操作");
            }
        });

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCaptcha();
            }
        });
    }

    /**
     * The captcha result comes back through the "cb_captcha_initiative_acct" callback registered
     * here, not through an activity result.
     */
    private void showCaptcha() {
        Router.getInstance().build("/gsc_captcha_library/CaptchaActivity")
                .withString("key_captcha_type", "captcha_initiative_acct")
                .navigation();
        CallbackManager.getInstance().registerCallback("cb_captcha_initiative_acct",
                new CallbackManager.DataCallback() {
                    @Override
                    public void callback(Bundle bundle) {
                        try {
                            CaptchaH5Model model = (CaptchaH5Model) bundle.getParcelable(
                                    "cb_captcha");
                            // A missing captcha model sends no request, so the timer never starts
                            // and the get-code text stays clickable.
                            if (model != null) {
                                mPresenter.sendSmsCode(uid, model.code, model.challenge, model.validate,
                                        model.seccode, model.ctoken, "modify_pwd", "mail");
                            }
                        } catch (Exception ignore) {

                        }
                    }
                });
    }

    /**
     * Rejects an empty code with a toast. Whitespace-only input passes, since TextUtils.isEmpty
     * checks only for null or zero length.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            ToastUtils.showToast(getStringByName("gsc_string_tip_sms_input"));
            return false;
        }
        return true;
    }

    private String getStringByName(String name) {
        return getString(ResourceUtil.getStringId(this, name));
    }

    /**
     * Locks the get-code text for 60 seconds in one-second ticks. The timer is created with the
     * page but is started only by onSmsSucceeded.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,800 ms left shows as "59s".
            String tmpStr = (millisUntilFinished / 1000) + "s";
            getCodeText.setText(tmpStr);
            // Disabled again on every tick; onFinish restores clickability and the get-code label.
            getCodeText.setClickable(false);
        }

        @Override
        public void onFinish() {
            getCodeText.setClickable(true);
            getCodeText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_get_code")));
        }
    };

    @Override
    public void onGetSmsCodeSuccess(SmsResModel data) {
        countDownTimer.start();
        // Keeps the server's captcha key so the next button can forward it with the typed code.
        captchaKey = data.captcha_key;
        String verifyTkt = data.verify_tkt;
    }

    @Override
    public void onGetSmsCodeFail(SmsResModel data) {
        ToastUtils.showToast(data.custom_message);
    }

    @Override
    public void onModifyPwdSuccess(ModifyPwdResModel data) {

    }

    @Override
    public void onModifyPwdFail(ModifyPwdResModel data) {

    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }


}
