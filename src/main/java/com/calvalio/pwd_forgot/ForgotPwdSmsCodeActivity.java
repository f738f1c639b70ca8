/*
 * Drives the screen where the user types an SMS code sent to a phone number and logs in with it.
 * The phone number, country code and captcha key arrive from the launching intent through the
 * Router injector. initView looks up the views, and initTitle shows the number and starts a
 * 60-second countdown that locks the resend link. Submitting passes the code to the presenter,
 * which answers through the ForgotPwdEmailView callbacks: onUserInfoLoaded or onUserInfoFailed
 * store the user info and notify the route service, or route elsewhere. Each method first calls
 * PatchProxy.proxy and returns early, or returns its result, when that result reports isSupported.
 */
package com.calvalio.pwd_forgot;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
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

/**
 * 短信验证码登录界面
 */
@Route(path = "/gsc_pwd_forgot_library/ForgotPwdSmsCodeActivity")
public class ForgotPwdSmsCodeActivity extends BaseActivity<ForgotPwdEmailPresenter> implements ForgotPwdEmailView {
    /**
     * Passed to every PatchProxy.proxy call in the outer class; the timer and each anonymous
     * listener declare their own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Injected from the extras "mobile", "country_code" and "captcha_key"; all three go to
     * loginWithSmsCode, and mobile and countryCode also go to sendSmsCode and the phone tip.
     */
    public String mobile;
    public String countryCode;
    public String captchaKey;

    public GSTextView submitButton;
    public TextView getCodeView;
    public ImageView backButton, closeButton, logoView;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleView, phoneTipView;
    public GSEditText codeInput;

    /**
     * Filled by route-path lookup in the injector, not constructed here; userInfoService and
     * routeProcessService receive the login outcome.
     */
    public ICommonService commonService;
    public UserInfoService userInfoService;
    public RouteProcessService routeProcessService;

    /**
     * Runs for 60,000 ms and ticks every 1,000 ms. While it runs, the get-code link shows the
     * remaining seconds and cannot be clicked, and onFinish restores the label and click. It is
     * started in initTitle and on each get-code tap, and cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{Long.valueOf(millisUntilFinished)}, this, changeQuickRedirect, false, 16982,
                    new Class[]{long.class}, void.class).isSupported) {
                return;
            }
            // Integer division truncates: with 45,300 ms left this gives 45 + "s" = "45s".
            String result = millisUntilFinished / 1000 + "s";
            getCodeView.setText(result);
            // Re-applied on every tick, so the link stays locked for the whole countdown.
            getCodeView.setClickable(false);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16983, new Class[0], void.class).isSupported) {
                return;
            }
            getCodeView.setClickable(true);
            // Reaches the outer context through the static accessor because this code runs inside
            // the anonymous timer class.
            getCodeView.setText(getString(ResourceUtil.getStringId(getActivityContext(ForgotPwdSmsCodeActivity.this), "gsc_string_get_code")));
        }

    };

    /**
     * Static helper so the anonymous close listener can call callback2GameClose on the outer
     * instance.
     */
    public static void closeWithCallback(ForgotPwdSmsCodeActivity forgotPwdSmsCodeActivity) {
        if (PatchProxy.proxy(new Object[]{forgotPwdSmsCodeActivity}, null, changeQuickRedirect, true, 16976,
                new Class[]{ForgotPwdSmsCodeActivity.class}, void.class).isSupported) {
            return;
        }
        forgotPwdSmsCodeActivity.callback2GameClose();

    }

    /**
     * Like the other static accessors below, this hands the outer field to the anonymous classes
     * as-is, so it is still null if initView has not run.
     */
    public static GSEditText getCodeInput(ForgotPwdSmsCodeActivity forgotPwdSmsCodeActivity) {
        return forgotPwdSmsCodeActivity.codeInput;
    }

    public static CountDownTimer getCountDownTimer(ForgotPwdSmsCodeActivity forgotPwdSmsCodeActivity) {
        return forgotPwdSmsCodeActivity.countDownTimer;
    }

    public static TextView getGetCodeView(ForgotPwdSmsCodeActivity forgotPwdSmsCodeActivity) {
        return forgotPwdSmsCodeActivity.getCodeView;
    }

    public static Context getActivityContext(ForgotPwdSmsCodeActivity forgotPwdSmsCodeActivity) {
        return forgotPwdSmsCodeActivity.mContext;
    }

    /**
     * Reads the views assigned in initView, so it needs them to be set before it runs.
     */
    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16970, new Class[0], void.class).isSupported) {
            return;
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16978,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The text is read twice, once for the check and once for the call.
                // TextUtils.isEmpty is false for whitespace, so an input of " " is still sent,
                // while empty input shows a toast instead of calling the presenter.
                if (!TextUtils.isEmpty(getCodeInput(ForgotPwdSmsCodeActivity.this).getText().toString())) {
                    mPresenter.loginWithSmsCode(mobile, countryCode, captchaKey, getCodeInput(ForgotPwdSmsCodeActivity.this).getText().toString());
                } else {
                    ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_code_image_input")));
                }

            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16979,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The countdown starts before the request is made, so the link locks even if
                // sending fails; failures reach the user only as a toast from onSmsFailed.
                getCountDownTimer(ForgotPwdSmsCodeActivity.this).start();
                mPresenter.sendSmsCode("login", mobile, countryCode);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16980,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Back closes only this screen.
                finish();

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16981,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The close callback runs first, then finishAll is called.
                closeWithCallback(ForgotPwdSmsCodeActivity.this);
                finishAll();

            }
        });

    }

    /**
     * A supported patch result replaces the layout id. Otherwise the layout is resolved by its
     * resource name at runtime.
     */
    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16967, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_forgot_pwd_sms_code");
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16971, new Class[0], void.class).isSupported) {
            return;
        }
        // Hides the large logo and shows the small title row in its place.
        logoView.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleView.setText(ResourceUtil.getStringId(mContext, "gsc_string_sms_input"));
        // The tip and the country code are joined with no separator, and one space sits between
        // the code and the number: tip + countryCode + " " + mobile.
        String text = getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_phone_tip")) + countryCode + " " + mobile;
        phoneTipView.setText(text);
        // Starting the timer here locks the resend link for 60 s as soon as the title is set,
        // before any tap on it.
        countDownTimer.start();

    }

    /**
     * Every id is resolved by name through ResourceUtil. initTitle and initEvent dereference these
     * fields and throw NullPointerException if they run before this.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16968, new Class[0], void.class).isSupported) {
            return;
        }
        submitButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_sms_submit_re"));
        getCodeView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_sms_get_code_re"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleView = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        codeInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_sms_code_re"));
        phoneTipView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_sms_phone_re"));
        // Ties the submit button to the code input; the click handler still checks for empty text
        // on its own.
        submitButton.attachToEditNotEmpty(codeInput);

    }

    /**
     * After super.onDestroy, cancelling the timer stops pending ticks from updating getCodeView
     * once the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16975, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Replaces whatever super.setPresenter assigned. The new presenter gets the page and service
     * names, and attachView makes this activity the target of its callbacks.
     */
    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16969, new Class[0], void.class).isSupported) {
            return;
        }
        super.setPresenter();
        mPresenter = new ForgotPwdEmailPresenter();
        ((ForgotPwdEmailPresenter) mPresenter).setPageName(pageName);
        ((ForgotPwdEmailPresenter) mPresenter).setServiceName(serviceName);
        ((ForgotPwdEmailPresenter) mPresenter).attachView(this);
    }

    @Override
    public void onSmsSent(SmsResModel resultModel) {
        captchaKey = resultModel.captcha_key;
    }

    @Override
    public void onCheckSmsResult(CheckSmsModel resultModel) {

    }

    @Override
    public void onCheckSmsFailed(CheckSmsModel resultModel) {

    }

    @Override
    public void onModifyPwdSuccess(ModifyPwdResModel resultModel) {

    }

    @Override
    public void onModifyPwdFailure(ModifyPwdResModel resultModel) {

    }

    /**
     * Shows the server's custom_message as a toast; a null model throws here.
     */
    @Override
    public void onSmsFailed(SmsResModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 16972,
                new Class[]{SmsResModel.class}, void.class).isSupported) {
            return;
        }
        ToastUtils.showToast(model.custom_message);
    }

    /**
     * Tracks result "1", then closes all activities, and only after that stores the user info and
     * notifies the route service.
     */
    @Override
    public void onUserInfoLoaded(UserInfoModel resultModel) {
        if (PatchProxy.proxy(new Object[]{resultModel}, this, changeQuickRedirect, false, 16973,
                new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("result", "1");
        ForgotPwdTracker.trackEvent("pageView", "pwd", "mobile_login_result", extras);
        finishAll();

        userInfoService.setUserInfo(resultModel);
        routeProcessService.notifyFinish();
    }

    /**
     * Tracks result "2" on every call, then branches on the response code compared as a string.
     */
    @Override
    public void onUserInfoFailed(UserInfoModel resultModel) {
        if (PatchProxy.proxy(new Object[]{resultModel}, this, changeQuickRedirect, false, 16974,
                new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("result", "2");
        ForgotPwdTracker.trackEvent("pageView", "pwd", "mobile_login_result", extras);
        // Codes 500001 and 500031 are handled like a success: user info is stored and the route
        // service notified. 500051 does the same only when message is non-empty; with an empty
        // message it falls through to the toast.
        if (TextUtils.equals(String.valueOf(500001), resultModel.code)) {
            userInfoService.setUserInfo(resultModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), resultModel.code)) {
            userInfoService.setUserInfo(resultModel);
            routeProcessService.notifyFinish();

        } else if (TextUtils.equals(String.valueOf(500051), resultModel.code) && !TextUtils.isEmpty(resultModel.message)) {
            userInfoService.setUserInfo(resultModel);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), resultModel.code)) {//账号注销等待期
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", resultModel)
                    .navigation();
        } else {
            // Any other code, including 500051 with an empty message, only shows custom_message.
            ToastUtils.showToast(resultModel.custom_message);
        }
    }
}
