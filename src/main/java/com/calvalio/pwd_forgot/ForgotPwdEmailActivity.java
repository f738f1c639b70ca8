/*
 * Runs the email branch of password recovery: the user enters an email, passes a captcha to get a
 * code sent, then enters that code to move on to the reset screen. Tapping get-code opens the
 * captcha screen and registers a callback that asks the presenter to send the code. onSmsSent then
 * starts a 60-second countdown and stores the returned ticket and key. Tapping next validates both
 * fields and asks the presenter to check the code. onCheckSmsResult forwards the ticket, key and
 * code to the reset screen, and the presenter reports back through the ForgotPwdEmailView methods.
 */
package com.calvalio.pwd_forgot;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSEditText;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.pwd_forgot.data.ForgotPwdTracker;
import com.calvalio.pwd_forgot.model.CheckSmsModel;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;
import com.calvalio.pwd_forgot.mvp.ForgotPwdEmailPresenter;
import com.calvalio.pwd_forgot.mvp.ForgotPwdEmailView;

import java.util.HashMap;
import java.util.Map;
import com.base.router.facade.annotation.Route;

@Route(path = "/gsc_pwd_forgot_library/ForgotPwdEmailActivity")
public class ForgotPwdEmailActivity extends BaseActivity<ForgotPwdEmailPresenter>
        implements ForgotPwdEmailView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GSTextView nextButton;
    public TextView changePhoneView;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoView;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleView;
    public GSEditText emailInput;
    /**
     * This field is static, so the ticket from the last send is shared by every instance of this
     * screen and stays set after the screen closes. It is null until onSmsSent has run, and
     * checkSmsCode then receives null.
     */
    public static String verifyTkt;
    /**
     * Holds the captcha key from the same send response; it is stored and read together with
     * verifyTkt.
     */
    public static String captchaKey;
    public GSEditText smsCodeInput;
    public TextView getCodeButton;

    @Override
    public void setPresenter() {
        // Creates the presenter, gives it this page's pageName and serviceName, and attaches this
        // view so that callbacks such as onSmsSent arrive here. The click handlers rely on
        // mPresenter being set here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16897, new Class[0], void.class).isSupported) {
            return;
        }
        super.setPresenter();
        mPresenter = new ForgotPwdEmailPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16896, new Class[0], void.class).isSupported) {
            return;
        }
        // Views are looked up by resource name through ResourceUtil. Each name must exist in the
        // layout from initLayout, or findViewById returns null and later calls on that view fail.
        nextButton = findViewById(ResourceUtil.getId(mContext, "tv_gs_forgot_email_next"));
        changePhoneView = findViewById(ResourceUtil.getId(mContext, "tv_gs_forgot_phone_change"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleView = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        emailInput = findViewById(ResourceUtil.getId(mContext, "et_gs_emial_input"));
        smsCodeInput = findViewById(ResourceUtil.getId(mContext, "et_gs_emial_smsCode_input"));
        getCodeButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_sms_get_code"));
        nextButton.attachToEditNotEmpty(emailInput,smsCodeInput);
    }
    /**
     * Counts down 60 seconds in 1-second ticks while the get-code button is unclickable. It is
     * started in onSmsSent; onFinish makes the button clickable again and restores its label.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long l) {
            if (PatchProxy.proxy(new Object[]{new Long(l)}, this, changeQuickRedirect, false, 16915,
                    new Class[]{long.class}, void.class).isSupported) {
                return;
            }
            // Shows whole seconds left, rounded down by integer division: a tick with 59,400 ms
            // remaining shows "59s".
            String timeText = l / 1000 + "s";
            getCodeButton.setText(timeText);
            // Set on every tick, so the button stays unclickable for the whole countdown.
            getCodeButton.setClickable(false);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16916, new Class[0], void.class).isSupported) {
                return;
            }
            getCodeButton.setClickable(true);
            getCodeButton.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_get_code")));
        }
    };
    @Override
    public void onSmsSent(SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 16902,
                new Class[]{SmsResModel.class}, void.class).isSupported) {
            return;
        }
        //倒计时
        countDownTimer.start();
        // The countdown starts only when the presenter reports the send, not when get-code is
        // tapped. The saved ticket and key are later passed to checkSmsCode and to the reset
        // screen.
        verifyTkt = smsResModel.verify_tkt;
        captchaKey = smsResModel.captcha_key;
    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
    @Override
    public void onModifyPwdSuccess(ModifyPwdResModel modifyPwdResModel) {}

    @Override
    public void onModifyPwdFailure(ModifyPwdResModel modifyPwdResModel) {}

    @Override
    public void onUserInfoLoaded(UserInfoModel userInfoModel) {}

    @Override
    public void onUserInfoFailed(UserInfoModel userInfoModel) {}

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16895, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The layout is resolved by name at runtime; initView depends on the ids inside it.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_forgot_pwd_email");
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16899, new Class[0], void.class).isSupported) {
            return;
        }
        // Hides the large logo and shows the small title bar with the reset-password text.
        logoView.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleView.setText(ResourceUtil.getStringId(mContext, "gsc_string_reset_pwd"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16898, new Class[0], void.class).isSupported) {
            return;
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16909,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Sends nothing when either field is empty. Otherwise checkSmsCode receives the
                // stored ticket and key, the literal "mail" and the typed code.
                if(isFormValid()) {
                    mPresenter.checkSmsCode(verifyTkt, "mail", captchaKey, smsCodeInput.getText().toString());
                } else {
                    return;
                }
            }
        });

        changePhoneView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16910,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Routes to the phone variant by router path; this screen is not finished here, so
                // it stays open underneath.
                Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdPhoneActivity").navigation(ForgotPwdEmailActivity.this);;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16911,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16912,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Unlike back, which closes only this screen, close first notifies the game
                // through callback2GameClose and then calls finishAll.
                callback2GameClose();
                finishAll();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16913,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // A code is requested only when an email has been entered. The captcha comes
                // first, and the actual send happens in its callback.
                if(!TextUtils.isEmpty(emailInput.getText().toString())) {
                    showCaptcha();
                } else {
                    ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_tip_email_input")));
                                                                return;
                }
            }
        });
    }

    /**
     * Checks the email first, then the code, and shows a toast for the first empty field.
     * Whitespace counts as input because only emptiness is tested.
     */
    public final boolean isFormValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16900, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(TextUtils.isEmpty(emailInput.getText().toString())) {
            ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_tip_email_input")));
            return false;
        }
        if(TextUtils.isEmpty(smsCodeInput.getText().toString())) {
            ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_code_image_input")));
            return false;
        }
        return true;
    }

    public final void showCaptcha() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16901, new Class[0], void.class).isSupported) {
            return;
        }

        // Opens the captcha screen in captcha_initiative mode. Its result comes back through the
        // callback registered under cb_captcha_initiative just below.
        Router.getInstance().build("/gsc_captcha_library/CaptchaActivity")
                .withString("key_captcha_type", "captcha_initiative")
                .navigation(this);

        CallbackManager.getInstance().registerCallback("cb_captcha_initiative", new CallbackManager.DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16914,
                        new Class[]{Bundle.class}, void.class).isSupported) {
                    return;
                }
                // A null Bundle or a parcelable of another type throws inside the try and is
                // ignored. A missing model is also skipped, so no code is requested in any of
                // these cases.
                try {
                    CaptchaH5Model captchaModel = (CaptchaH5Model) data.getParcelable("cb_captcha");
                    if(captchaModel != null) {
                        // The captcha fields go to sendSmsWithCaptcha with the literals
                        // "reset_pwd" and "mail". The email is read when the captcha result
                        // arrives, not when get-code was tapped.
                        mPresenter.sendSmsWithCaptcha(captchaModel.code,captchaModel.challenge,
                                captchaModel.validate,captchaModel.seccode,captchaModel.ctoken,
                                "reset_pwd",
                                emailInput.getText().toString(),
                                "mail");
                    }
                } catch (Exception e) {
                    return;
                }
            }
        });
    }

    @Override
    public void onSmsFailed(SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 16903,
                new Class[]{SmsResModel.class}, void.class).isSupported) {
            return;
        }
        // Shows the server's custom_message for the send result.
        ToastUtils.showToast(smsResModel.custom_message);
    }

    @Override
    public void onCheckSmsFailed(CheckSmsModel checkSmsModel) {
        if (PatchProxy.proxy(new Object[]{checkSmsModel}, this, changeQuickRedirect, false, 16904,
                new Class[]{CheckSmsModel.class}, void.class).isSupported) {
            return;
        }
        // Records the verify result "2" (failed, as the page version of this flow reports it)
        // before showing the server message; onCheckSmsResult records "1".
        Map<String,String> param = new HashMap<>();
        param.put("result", "2");
        ForgotPwdTracker.trackEvent("pageView", "pwd","email_verify_result",param);
        ToastUtils.showToast(checkSmsModel.custom_message);
    }

    @Override
    public void onCheckSmsResult(CheckSmsModel checkSmsModel) {
        if (PatchProxy.proxy(new Object[]{checkSmsModel}, this, changeQuickRedirect, false, 16905,
                new Class[]{CheckSmsModel.class}, void.class).isSupported) {
            return;
        }

        Map<String,String> param = new HashMap<>();
        param.put("result", "1");
        ForgotPwdTracker.trackEvent("pageView", "pwd","email_verify_result",param);

        // Passes verify_tkt, captcha_key and the entered code to the reset screen. The ticket and
        // key are read from the static fields through the getters.
        Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdResetActivity")
                .withString("verify_tkt", getVerifyTkt())
                .withString("captcha_key", getCaptchaKey())
                .withString("verify_code",smsCodeInput.getText().toString())
                .navigation(this);
    }

    /**
     * Static accessors for the values saved in onSmsSent; they return null until a send has been
     * reported in this process.
     */
    public static String getVerifyTkt() {
        return verifyTkt;
    }

    public static String getCaptchaKey() {
        return captchaKey;
    }
}
