/*
 * Lets a tourist account bind a phone number by SMS code. Fields come from the launch intent
 * through TouristAccountBindActivity$$Router$$Autowired, and initEvent wires the clicks, shows the
 * target number and starts the resend countdown. The code button asks TouristLoginPresenter for an
 * SMS, whose reply comes back through onSendCodeSuccess or onSendCodeFailure and may refresh captchaKey. Submit
 * sends the typed code with that captchaKey to bindTelephone. On success, onBindSuccess saves the
 * returned user and opens the success screen with the same mobile, order and keyFrom.
 */
package com.calvalio.tourist;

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
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.tourist.model.SmsResModel;
import com.calvalio.tourist.mvp.TouristAccountUpgradeView;
import com.calvalio.tourist.mvp.TouristLoginPresenter;

import java.util.HashMap;

@Route(path = "/gsc_tourist_library/TouristAccountBindActivity")
public class TouristAccountBindActivity extends BaseActivity<TouristLoginPresenter> implements TouristAccountUpgradeView {

    public TextView phoneView;
    public EditText codeInput;
    public TextView getCodeButton;

    public UserInfoModel userInfo;

    public String mobile;

    public String countryCode;

    /**
     * Ties the typed code to the SMS that was sent. It starts as the intent's value and is
     * replaced on each successful onSendCodeSuccess, so submit uses the newest key.
     */
    public String captchaKey;

    public OrderReqModel orderReq;

    public String keyFrom;

    public TextView submitButton;
    public ImageView backButton;

    public ImageView closeButton;
    public ImageView logoView;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleView;

    public final void initData(){
        // Builds the prompt as tip text, country code, a space, then the number. For example,
        // country code 86 and mobile 5550100 make the text end with "86 5550100".
        String hint = getString(ResourceUtil.getStringId(mContext,"gsc_string_sms_phone_tip")) + countryCode +" "+ mobile;
        phoneView.setText(hint);
        // Starts on entry, so the code button is locked for the first minute with no request from
        // this page. The first submit therefore relies on captchaKey from the intent.
        codeTimer.start();
    }

    @Override
    public void initEvent() {
        getCodeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        initData();
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_bind");
    }

    @Override
    public void initTitle() {
        logoView.setVisibility(View.GONE);
        closeButton.setVisibility(View.INVISIBLE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleView.setText(ResourceUtil.getStringId(mContext,"gsc_string_account_bind"));
    }

    @Override
    public void initView() {
        phoneView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_bind_sms_phone"));
        codeInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_bind_sms_code"));
        getCodeButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_bind_sms_get_code"));

        submitButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_bind_submit"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));

        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleView = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_bind_submit")) {
            //绑定手机号码
            mPresenter.bindTelephone(userInfo.access_key, mobile, countryCode, captchaKey, codeInput.getText().toString().trim(),userInfo,0);
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_bind_sms_get_code")) {
            // Asks for a fresh code under the "tourist_bind" purpose. The countdown restarts only
            // when onSendCodeSuccess reports success, so a failed send leaves the timer as it was.
            mPresenter.sendSmsCode("tourist_bind", mobile, countryCode, true);
        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            finish();
        }
    }

    /**
     * Sixty-second resend lock that ticks each second. Each tick shows whole seconds left (for
     * example, 42,300 ms left shows "42s") and keeps the button unclickable; onFinish restores the
     * label and clicks.
     */
    public CountDownTimer codeTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String content = millisUntilFinished / 1000 + "s";
            getCodeButton.setText(content);
            getCodeButton.setClickable(false);
        }

        @Override
        public void onFinish() {
            getCodeButton.setClickable(true);
            getCodeButton.setText(getString(ResourceUtil.getStringId(mContext,"gsc_string_get_code")));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending ticks so the timer cannot touch getCodeButton after the page is
        // destroyed.
        if (codeTimer != null) codeTimer.cancel();
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        mPresenter = new TouristLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachTouristView(this);
    }

    @Override
    public void onSendCodeSuccess(SmsResModel smsResModel) {
        logData("sms", "tourist_upgrade", "1", null, smsResModel.code, smsResModel.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_tip")));
        // Overwrites the key so a later submit matches this newest code rather than one from the
        // intent or an earlier send.
        captchaKey = smsResModel.captcha_key;
        codeTimer.start();
    }

    @Override
    public void onSendCodeFailure(SmsResModel smsResModel) {
        logData("sms", "tourist_upgrade", "0", null, smsResModel.code, smsResModel.custom_message);
        ToastUtils.showToast(smsResModel.custom_message);
    }

    @Override
    public void onBindSuccess(UserInfoModel model) {
        // Logs the model returned by the bind, then calls finishAll, saves that model as the
        // current user and routes to the success screen. That screen gets the mobile, order and
        // keyFrom it needs to show the result and pick a return path.
        TagUtils.clearAntiMessage();
        trackUpgrade("upgrade",false,"1");
        logData("upgrade", "tourist_upgrade", "1", model, model.code, model.message);
        finishAll();
        userInfoService.setUserInfo(model);
        Router.getInstance().build("/gsc_tourist_library/TouristAccountBindSuccessActivity")
                .withString("key_from",keyFrom)
                .withParcelable("model",model)
                .withString("mobile",mobile)
                .withParcelable("order",orderReq)
                .navigation(this);
    }

    @Override
    public void onBindFailure(UserInfoModel model) {
        trackUpgrade("upgrade",false,"2");
        // Logs the original userInfo rather than the failure model, whose code and custom_message
        // feed the log and the toast.
        logData("upgrade", "tourist_upgrade", "0", userInfo, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
    }

    public UserInfoService userInfoService;

    /**
     * Puts the result code in a one-entry map and sends it under the tourist_upgrade event with a
     * fixed "3". Callers pass "1" on success and "2" on failure.
     */
    public final void trackUpgrade(String actionType, boolean click, String result) {
        HashMap<String,String> params = new HashMap<>();
        params.put("result",result);
        trackData("gsc_tourist_library","tourist_upgrade",actionType,click,"3",params);
    }
}
