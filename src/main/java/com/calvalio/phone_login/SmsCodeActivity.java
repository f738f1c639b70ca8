/*
 * Drives the screen where the user types the SMS code for phone login: it shows the target number,
 * runs a 60-second resend lockout and submits the code once the input reports it is complete.
 * Values from the launching intent and the service lookups are filled in by the generated injector
 * in the same package before they are read here. The presenter calls back into onSmsCodeSuccess,
 * onSmsCodeFailed, onPhoneLoginSuccess and onPhoneLoginFailed, which log the result, update
 * captchaKey, restart the countdown or hand the user info to the login services. Each method first
 * asks PatchProxy whether the call is handled elsewhere and returns early if so.
 */
package com.calvalio.phone_login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCVerifyEditText;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.phone_login.model.SmsResModel;
import com.calvalio.phone_login.mvp.PhoneLoginPresenter;
import com.calvalio.phone_login.mvp.PhoneLoginView;

import java.util.HashMap;

@Route(path = "/gsc_phone_login_library/SmsCodeActivity")
public class SmsCodeActivity extends BaseActivity<PhoneLoginPresenter> implements PhoneLoginView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Phone number without country code; shown in the tip and sent again with every resend and
     * login request.
     */
    public String mobile;

    public String countryCode;

    /**
     * Key paired with the latest SMS code; starts as the launch extra and is replaced on each
     * successful resend, so login always uses the newest key.
     */
    public String captchaKey;

    public ICommonService commonService;

    public UserInfoService userInfoService;

    public RouteProcessService routeProcessService;

    public ImageView backView;

    public ImageView closeView;

    public ImageView logoView;

    public TextView smallTitleView;

    public LinearLayout smallTitleLayout;

    public TextView codeView;

    public TextView phoneView;

    public GSCVerifyEditText codeInput;

    /**
     * Counts down 60 seconds in one-second ticks; while it runs the resend label shows the
     * remaining time and cannot be clicked.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60*1000,1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 15877, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Integer division drops the fraction, e.g. 42,800 ms left gives 42 and the label
            // shows "42s".
            String code = millisUntilFinished / 1000 + "s";
            codeView.setText("重新发送（"+code+"）");
            // Disabling clicks here is what blocks a resend during the countdown; onFinish is the
            // only place that enables them again.
            codeView.setClickable(false);
            codeView.setTextColor(ResourceUtil.getColor(SmsCodeActivity.this.mContext,"gsc_text2"));
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15878, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Restores the clickable "get code" label in the brand colour so the user can ask for
            // a new code.
            codeView.setClickable(true);
            codeView.setText(getString(ResourceUtil.getStringId(SmsCodeActivity.this.mContext,"gsc_string_get_code")));
            codeView.setTextColor(ResourceUtil.getColor(SmsCodeActivity.this.mContext,"gsc_brand_pink"));
        }
    };

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15861, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext,"gsc_activity_sms_code");
    }


    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15862, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        codeView = findViewById(ResourceUtil.getId(mContext,"tv_gsc_sms_get_code"));

        phoneView = findViewById(ResourceUtil.getId(mContext,"tv_gsc_sms_phone"));

        codeInput = findViewById(ResourceUtil.getId(mContext,"et_gsc_sms_code"));

        backView = findViewById(ResourceUtil.getId(mContext,"iv_gs_title_back"));
        closeView = findViewById(ResourceUtil.getId(mContext,"iv_gs_title_close"));
        logoView = findViewById(ResourceUtil.getId(mContext,"iv_gs_title_logo"));
        smallTitleLayout = findViewById(ResourceUtil.getId(mContext,"ll_gs_title_logo_small"));
        smallTitleView = findViewById(ResourceUtil.getId(mContext,"tv_gs_title_logo_small"));

        // Focuses the code field and asks for the keyboard with flag 1 (SHOW_IMPLICIT), so typing
        // can start at once.
        codeInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) (this
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMethodManager.showSoftInput(codeInput, 1);

        // The input reports when all digits are entered; that event, not a button, starts the
        // login request.
        codeInput.addInputCompleteListener(new GSCVerifyEditText.InputCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void complete(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 15875, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventTracker.track("phone_login", "confirm", EventType.CLICK, new TrackParamsBuilder().put("type", "1").build());
                // Sends the current captchaKey, which may have been replaced by a resend since the
                // screen opened.
                mPresenter.loginByPhone(mobile, countryCode, captchaKey, text);
            }

            @Override
            public void firstInput() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15876, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventTracker.track("phone_login", "verify_code_input", EventType.CLICK, null);
            }
        });

    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15863, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // All three views share one listener; onCustomClicks tells them apart by view id.
        codeView.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15860, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // initData reads phoneView, countryCode and mobile, so it is called only after
        // super.onCreate has returned.
        initData();
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tip text is the localized prefix, then the country code, a space and the number, e.g.
        // prefix + "86 13800000000".
        String phoneTip = getString(ResourceUtil.getStringId(mContext,"gsc_string_sms_phone_tip")) + countryCode + " " + mobile;
        phoneView.setText(phoneTip);
        // Starting the countdown on open means resend stays disabled for the first minute on this
        // screen.
        countDownTimer.start();
    }

    @Override
    public void onCustomClicks(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15865, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Ids are looked up by resource name on every click, because the layout is resolved by
        // name rather than through R fields.
        if (view.getId() == ResourceUtil.getId(mContext,"tv_gsc_sms_get_code")) {
            EventTracker.track("phone_login", "resend", EventType.CLICK, null);
            // Resend uses the "login" scene with the same number and country code; the result
            // arrives in onSmsCodeSuccess or onSmsCodeFailed.
            mPresenter.requestSmsCode("login", mobile, countryCode, true);
        } else if (view.getId() == ResourceUtil.getId(mContext,"iv_gs_title_back")) {
            finish();
        } else if (view.getId() == ResourceUtil.getId(mContext,"iv_gs_title_close")) {
            EventTracker.track("phone_login", "close", EventType.CLICK, null);
            // Close ends the whole flow through the base class, while back only finishes this
            // screen.
            callback2GameClose();
        }

    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15867, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Swaps the large logo for the small title row and sets its text to the SMS input title.
        logoView.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleView.setText(ResourceUtil.getStringId(mContext,"gsc_string_sms_input"));
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.setPresenter();
        // A new presenter gets the page and service names before bindView, so its callbacks reach
        // this activity.
        mPresenter = new PhoneLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void onThirdPartyLoginSuccess(UserInfoModel userInfoModel, String authType) {
    }

    @Override
    public void onThirdPartyLoginFailed(UserInfoModel userInfoModel, String authType) {
    }

    @Override
    public void onTouristLoginSuccess(UserInfoModel userInfoModel) {
    }

    @Override
    public void onTouristLoginFailed(UserInfoModel userInfoModel) {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancelling stops further ticks from touching views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Wraps the six-argument trackData with fixed library, module and "3" values and packs type
     * and result into the extra map.
     */
    public final void trackData(String pageId, boolean isClick, String type, String result) {
        if (PatchProxy.proxy(new Object[]{pageId, new Byte(isClick ? (byte)1 : (byte)0), type, result}, this, changeQuickRedirect, false, 15873, new Class[]{String.class, Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> extWrapper = new HashMap<>();
        extWrapper.put("type", type);
        extWrapper.put("result", result);
        trackData("gsc_phone_login_library", "phone_login", pageId, isClick, "3", extWrapper);
    }

    @Override
    public void onSmsCodeSuccess(SmsResModel resModel) {
        if (PatchProxy.proxy(new Object[]{resModel}, this, changeQuickRedirect, false, 15868, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("sms", "phone_login", "1", null, resModel.code, resModel.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext,"gsc_string_sms_tip")));
        this.captchaKey = resModel.captcha_key;
        // Resend is clickable only after the previous countdown finished, so this starts a fresh
        // 60 seconds.
        countDownTimer.start();
    }

    @Override
    public void onSmsCodeFailed(SmsResModel resModel) {
        if (PatchProxy.proxy(new Object[]{resModel}, this, changeQuickRedirect, false, 15869, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("sms", "phone_login", "0", null, resModel.code, resModel.custom_message);
        // The countdown is not restarted here, so the resend label stays clickable for another
        // try.
        ToastUtils.showToast(resModel.custom_message);
    }

    @Override
    public void onPhoneLoginSuccess(UserInfoModel userInfoModel) {
        if (PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 15870, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Result "1" marks success here; onPhoneLoginFailed sends "2".
        trackData("login", false, "3", "1");
        logData("login", "phone_login", "1", userInfoModel, userInfoModel.code, userInfoModel.message);
        // Other screens are closed first, then the user info is stored and the login route is told
        // it is finished.
        finishAll();
        userInfoService.setUserInfo(userInfoModel);
        this.routeProcessService.notifyFinish();
    }

    @Override
    public void onPhoneLoginFailed(UserInfoModel userInfoModel) {
        if (PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 15871, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        trackData("login", false, "3", "2");
        logData("login", "phone_login", "0", userInfoModel, userInfoModel.code, userInfoModel.custom_message);
        // These codes still complete the login flow with the returned user info
        if (TextUtils.equals(String.valueOf(500001), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            this.routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            this.routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), userInfoModel.code) && !TextUtils.isEmpty(userInfoModel.message)) {
            userInfoService.setUserInfo(userInfoModel);
            this.routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), userInfoModel.code)) {
            // Opens the account unregister waiting-period screen, passing the whole user model as
            // the "model" parcelable; the login route is not finished.
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model",userInfoModel).navigation();
        } else {
            // Any other failure only shows the server's custom message, leaving the user on this
            // screen to retry.
            ToastUtils.showToast(userInfoModel.custom_message);
        }
    }
}
