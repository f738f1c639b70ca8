/*
 * Drives a re-login screen where the user enters a phone number, picks a country calling code,
 * requests an SMS code and signs in with it. Clicks go through onCustomClicks to a
 * PhoneLoginPresenter, which answers through the AgainLoginSmsCodeView callbacks below. The chosen
 * country is kept as an index into AreaManager's country list, and the captcha key from the last
 * successful send is reused at login. Accepted login results pass the user model to
 * UserInfoService and notify RouteProcessService. The autowiring injector fills both services, so
 * they must be set before any login callback arrives.
 */
package com.calvalio.login_failure;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.login_failure.model.SmsResModel;
import com.calvalio.login_failure.mvp.PhoneLoginPresenter;
import com.calvalio.login_failure.mvp.AgainLoginSmsCodeView;

import java.util.HashMap;

import static com.calvalio.base.utils.ResourceUtil.getId;
import static com.calvalio.base.utils.ResourceUtil.getLayoutId;
import static com.calvalio.base.utils.ResourceUtil.getStringId;
import static com.calvalio.base.utils.ResourceUtil.getStyleId;

@Route(path = "/gsc_login_failure_library/AgainLoginSmsCodeActivity")
public class AgainLoginSmsCodeActivity extends BaseActivity<PhoneLoginPresenter> implements AgainLoginSmsCodeView {

    private EditText phoneEdit;

    private EditText smsCodeEdit;

    private GSTextView submitView;

    private TextView getCodeView;

    private ImageView backView;

    private ImageView closeView;

    private ImageView logoView;

    private LinearLayout titleLayout;

    private TextView titleText;

    private TextView changeView;

    private TextView areaText;

    private RelativeLayout areaLayout;

    /**
     * Index into AreaManager.getCountryList(). It starts at 0 to match the prefix initData shows,
     * and only the area popup's click callback changes it.
     */
    private int countryIndex = 0;

    /**
     * Response from the most recent successful SMS send. While it is null, login sends an empty
     * captcha key.
     */
    private SmsResModel smsResModel;

    /**
     * Set by the injector from the "model" intent extra.
     */
    public UserInfoModel userInfo;

    RouteProcessService routeService;

    UserInfoService userInfoService;

    /**
     * Counts down 60 s in 1 s ticks. While it runs, the get-code view shows the seconds left and
     * cannot be clicked, which blocks repeated sends.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42,700 ms left displays as "42s".
            String time = millisUntilFinished / 1000 + "s";
            getCodeView.setText(time);
            getCodeView.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores the click and the original label so the user can request a new code.
            getCodeView.setClickable(true);
            getCodeView.setText(getString(getStringId(mContext, "gsc_string_get_code")));
        }
    };

    @Override
    public int initLayout() {
        return getLayoutId(mContext, "gsc_activity_again_login_sms");
    }

    @Override
    public void initView() {
        changeView = (TextView) findViewById(getId(mContext, "tv_gsc_phone_sms_change_re"));
        phoneEdit = (EditText) findViewById(getId(mContext, "et_gsc_again_phone_re"));
        areaLayout = (RelativeLayout) findViewById(getId(mContext, "rl_gsc_again_area"));
        areaText = (TextView) findViewById(getId(mContext, "tv_gsc_again_area"));
        smsCodeEdit = (EditText) findViewById(getId(mContext, "et_gsc_phone_sms_code_re"));
        getCodeView = (TextView) findViewById(getId(mContext, "tv_gsc_sms_get_phone_code_re"));
        submitView = (GSTextView) findViewById(getId(mContext, "tv_gsc_phone_sms_submit_re"));
        backView = (ImageView) findViewById(getId(mContext, "iv_gs_title_back"));
        closeView = (ImageView) findViewById(getId(mContext, "iv_gs_title_close"));
        logoView = (ImageView) findViewById(getId(mContext, "iv_gs_title_logo"));
        titleLayout = (LinearLayout) findViewById(getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(getId(mContext, "tv_gs_title_logo_small"));

        // Ties the submit view's state to the contents of both the phone and the code fields.
        submitView.attachToEditNotEmpty(phoneEdit, smsCodeEdit);
    }

    @Override
    public void initEvent() {
        getCodeView.setOnClickListener(clickListener);
        submitView.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        areaLayout.setOnClickListener(clickListener);
        changeView.setOnClickListener(clickListener);
        // Runs after the listeners are set and relies on areaText already being bound by initView.
        initData();
    }

    @Override
    public void initTitle() {
        this.logoView.setVisibility(View.GONE);
        this.titleLayout.setVisibility(View.VISIBLE);
        this.titleText.setText(getStringId(mContext, "gsc_string_login_re"));
    }

    @Override
    public void setPresenter() {
        // The presenter is created and given the page and service names before attachView, so its
        // callbacks reach this activity with those names already set.
        super.setPresenter();
        mPresenter = new PhoneLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachView(this);
    }

    @Override
    public void onCustomClicks(View view) {
        // Each branch compares the clicked id with a resource id looked up by name at click time.
        if (view.getId() == getId(this.mContext, "tv_gsc_phone_sms_submit_re")) {
            // The phone text is sent untrimmed while the code is trimmed. The country id comes
            // from whatever index is currently selected.
            mPresenter.loginWithSms(phoneEdit.getText().toString(),
                    AreaManager.getInstance().getCountryList().get(countryIndex).country_id, smsResModel != null ? smsResModel.captcha_key : "",
                    smsCodeEdit.getText().toString().trim());
        } else if (view.getId() == getId(this.mContext, "tv_gsc_sms_get_phone_code_re")) {
            mPresenter.sendSmsCode("login", phoneEdit.getText().toString(),
                    AreaManager.getInstance().getCountryList().get(countryIndex).country_id, true);
        } else if (view.getId() == getId(this.mContext, "tv_gsc_phone_sms_change_re")) {
            // The change option and the back arrow both just close this screen, while the close
            // icon calls callback2GameClose instead.
            finish();
        } else if (view.getId() == getId(this.mContext, "iv_gs_title_back")) {
            finish();
        } else if (view.getId() == getId(this.mContext, "iv_gs_title_close")) {
            callback2GameClose();
        } else if (view.getId() == getId(this.mContext, "rl_gsc_again_area")) {
            // Shows the country list as a popup anchored to the area layout; the id passed back to
            // click is used directly as the list index.
            PopWindowUtils.getInstance()
                    .makePopupWindowForCity(this.mContext, AreaManager.getInstance().getCountryList(), 311, 250)
                    .showLocationWithAnimation(this.mContext, areaLayout, -17, -58,
                            getStyleId(this.mContext, "gsc_pop_anim"))
                    .setOnClickListener(new PopWindowUtils.OnClickListener() {
                        @Override
                        public void click(int id) {
                            countryIndex = id;
                            // The label is the "gsc_string_add" text followed by the selected
                            // country's country_id.
                            String text = getString(getStringId(mContext, "gsc_string_add"))
                                    + AreaManager.getInstance().getCountryList().get(countryIndex).country_id;
                            areaText.setText(text);
                        }
                    });
        }
    }

    private void initData() {
        // Always shows the first country, matching countryIndex's initial 0. An empty country list
        // would throw here.
        String text = getString(getStringId(mContext, "gsc_string_add"))
                + AreaManager.getInstance().getCountryList().get(0).country_id;
        areaText.setText(text);
    }

    @Override
    public void onSmsCodeSent(SmsResModel smsResModel) {
        // Logs a "1" result with the server code and message before showing the tip.
        logData("again_sms", "phone_login", "1", null,
                smsResModel.code, smsResModel.message);
        ToastUtils.showToast(
                getString(getStringId(mContext, "gsc_string_sms_tip")));
        // Stored so that its captcha_key travels with the later login request.
        this.smsResModel = smsResModel;
        countDownTimer.start();
    }

    @Override
    public void onSmsCodeFailed(SmsResModel smsResModel) {
        // The failure is logged and shown to the user with custom_message rather than message.
        logData("again_sms", "phone_login", "0", null,
                smsResModel.code, smsResModel.custom_message);
        ToastUtils.showToast(smsResModel.custom_message);
    }

    @Override
    public void onLoginSuccess(UserInfoModel model) {
        trackAgainLogin("again_login", false, "1");
        logData("again_login", "phone_login", "1", model,
                model.code, model.message);
        // Closes the screens first, then stores the user and notifies the route service.
        finishAll();
        userInfoService.setUserInfo(model);
        routeService.notifyFinish();
    }

    @Override
    public void onLoginResult(UserInfoModel model) {
        trackAgainLogin("again_login", false, "2");
        logData("again_login", "phone_login", "0", model,
                model.code, model.custom_message);
        // Some result codes still count as a completed login. The model is stored and the route is
        // notified, as on success but without finishAll. Code 500051 counts only when message is
        // non-empty, 500101 opens the waiting-period page with the model, and any other code only
        // shows a toast.
        if (TextUtils.equals(String.valueOf(500001), model.code)) {
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), model.code)) {
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), model.code) && !TextUtils.isEmpty(model.message)) {
            userInfoService.setUserInfo(model);
            routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), model.code)) {
            Router.getInstance().build(
                    "/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", model)
                    .navigation();
        } else {
            ToastUtils.showToast(model.custom_message);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching getCodeView after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Tracks a fixed type "2" plus the given result: onLoginSuccess passes "1" and onLoginResult
     * passes "2".
     */
    private void trackAgainLogin(String event_id, boolean trackOnce,
                                 String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("result", result);
        trackData("gsc_login_failure_library", "phone_login", event_id,
                trackOnce, "3", map);
    }
}
