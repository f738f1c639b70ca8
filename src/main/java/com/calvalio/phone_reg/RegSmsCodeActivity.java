/*
 * Runs the screen where a user types the SMS code sent to their phone to log in or register. After
 * onCreate, the tip shows the country code and number, and a 60-second countdown locks the resend
 * button. A complete code is passed to the presenter with phone, countryCode and captchaKey, and
 * the presenter answers through the RegSmsCodeView callbacks below. A resend that succeeds
 * replaces captchaKey, so later logins use the newest key. Success and some result codes store the
 * user info and notify routeService. The Autowired fields are filled by
 * RegSmsCodeActivity$$Router$$Autowired.
 */
package com.calvalio.phone_reg;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Autowired;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCVerifyEditText;
import com.calvalio.phone_reg.model.SmsResModel;
import com.calvalio.phone_reg.mvp.RegSmsCodeView;
import com.calvalio.phone_reg.mvp.SmsRegPresenter;

import java.util.HashMap;

@Route(path = "/gsc_phone_reg_library/RegSmsCodeActivity")
public class RegSmsCodeActivity extends BaseActivity<SmsRegPresenter> implements RegSmsCodeView {
    public TextView codeButton;
    public ImageView backButton;
    public ImageView closeButton;
    public TextView phoneTipView;
    public GSCVerifyEditText codeInput;
    //下面为small sdk title
    public ImageView logoImage;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleText;

    @Autowired(name = "mobile")
    public String phone;

    @Autowired(name = "country_code")
    public String countryCode;
    @Autowired(name = "captcha_key")
    public String captchaKey;

    @Autowired(name = "/auth/login")
    public RouteProcessService routeService;
    @Autowired(name = "/auth/user_info_service")
    public UserInfoService userInfoService;

    /**
     * Counts down 60000 ms in 1000 ms ticks. Integer division truncates the seconds: with 42300 ms
     * left, onTick shows "42s".
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000,1000) {
        public void onTick(long millisUntilFinished) {
            String strTime = millisUntilFinished / 1000 + "s";
            codeButton.setText("重新发送（" + strTime + "）");
            // Clickability is turned off on every tick, so the resend button stays disabled until
            // onFinish turns it back on.
            codeButton.setClickable(false);
            codeButton.setTextColor(ResourceUtil.getColor(mContext,"gsc_text2"));
        }

        // Sets the resend button back to its idle text and pink color, so the user can ask for a
        // new code.
        public void onFinish() {
            codeButton.setClickable(true);
            codeButton.setText(getString(ResourceUtil.getStringId(mContext,"gsc_string_get_code")));
            codeButton.setTextColor(ResourceUtil.getColor(mContext, "gsc_brand_pink"));
        }
    };


    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext,"gsc_activity_reg_code");
    }

    @Override
    public void initView() {
        codeButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_sms_get_reg_code"));
        phoneTipView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_sms_reg_phone"));
        codeInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_sms_reg_code"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));


        // Focuses the code field and opens the soft keyboard at once, so the user can type without
        // tapping first.
        codeInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(codeInput, 1);

        // complete receives the whole entered code. It sends captchaKey as it stands now, which is
        // the intent value or the key from the last successful resend.
        codeInput.addInputCompleteListener(new GSCVerifyEditText.InputCompleteListener() {
            @Override
            public void complete(String text) {
                EventTracker.track("phone_login", "confirm", EventType.CLICK, new TrackParamsBuilder().put("type", "1").build());
                mPresenter.loginWithSmsCode(phone, countryCode, captchaKey, text);
            }

            @Override
            public void firstInput() {
                EventTracker.track("phone_login",
                        "verify_code_input",
                        EventType.CLICK,
                        null);
            }
        });
    }

    @Override
    public void initEvent() {
        codeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and reads phoneTipView, countryCode and phone, so the views
        // and injected fields must already be set by then.
        initData();
    }

    public final void initData() {
        String smsReceiverMessage = getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_phone_tip")) + countryCode + " " + phone;
        phoneTipView.setText(smsReceiverMessage);
        // Starts the first countdown on its own, without a click, since a code is taken to have
        // been sent before this screen opened.
        countDownTimer.start();
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleText.setText(ResourceUtil.getStringId(mContext,"gsc_string_reg_phone"));
    }

    @Override
    public void onCustomClicks(View v) {
        // Tells clicks apart by comparing view ids looked up by resource name, because the ids are
        // resolved at runtime and are not constants.
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_sms_get_reg_code")) {
            mPresenter.sendSmsCode("login", phone, countryCode, true);
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            onBackPressed();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            callback2GameClose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating codeButton after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // Makes a new presenter and binds this activity as its view, so the callbacks below come
        // back to this instance.
        mPresenter = new SmsRegPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void onSmsSendSucceeded(SmsResModel smsResModel) {
        logData("reg_sms", "phone_login", "1", null, smsResModel.code, smsResModel.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_tip")));
        // Replaces the captcha key before the countdown restarts, so the next loginWithSmsCode
        // call uses the key that matches the newly sent code.
        captchaKey = smsResModel.captcha_key;
        countDownTimer.start();
    }

    @Override
    public void onSmsSendFailed(SmsResModel smsResModel) {
        // Logs and shows custom_message, not message, which is the field used on success.
        logData("reg_sms", "phone_login", "0", null, smsResModel.code, smsResModel.custom_message);
        ToastUtils.showToast(smsResModel.custom_message);
    }

    @Override
    public void onRegisterSucceeded(UserInfoModel userInfoModel) {
        // The tracked result is "1" here and "2" in onRegisterResult. click is false in both.
        trackRegEvent("reg",false, "1");
        logData("reg", "phone_login", "1",userInfoModel, userInfoModel.code, userInfoModel.message);
        // Closes the activities with finishAll, then stores the user info and notifies
        // routeService.
        finishAll();
        userInfoService.setUserInfo(userInfoModel);
        routeService.notifyFinish();

    }

    @Override
    public void onRegisterResult(UserInfoModel model) {
        trackRegEvent("reg",false, "2");
        logData("reg", "phone_login", "0",model, model.code, model.custom_message);
        // Codes 500001 and 500031 are handled like success: store the user info and notify
        // routeService. So is 500051, but only when message is not empty. Code 500101 opens the
        // waiting-period screen and passes it the model. Any other code only shows custom_message.
        if(TextUtils.equals(String.valueOf(500001),model.code)){
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        }else if(TextUtils.equals(String.valueOf(500031),model.code)){
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        }else if(TextUtils.equals(String.valueOf(500051),model.code)&&!TextUtils.isEmpty(model.message)){
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        }else if(TextUtils.equals(String.valueOf(500101),model.code)){
            //冷静期
            Router.getInstance()
                    .build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model",model)
                    .navigation();
        }else{
            ToastUtils.showToast(model.custom_message);
        }
    }

    /**
     * 埋点
     * @param page 模块
     * @param click 是否点击
     * @param type 具体结果
     */
    public final void trackRegEvent(String page, boolean click, String type) {
        // Wraps the result type in a map under "result". It sends it with a fixed library name,
        // page "phone_login" and "3" to trackData.
        HashMap<String, String> params = new HashMap<>();
        params.put("result",type);
        trackData("gsc_phone_reg_library", "phone_login", page, click, "3", params);
    }
}
