/*
 * Screen for binding a phone number to the account passed in through the "model" intent extra. The
 * user picks a country code from AreaManager's list, asks the presenter for an SMS code, then
 * submits phone, country, captcha key and code. The presenter answers through the ThreeNoPhoneView
 * callbacks. A successful SMS send stores its response and starts a 60-second countdown that locks
 * the resend label, and a successful bind opens the success screen with the returned user. Clicks
 * and SMS and bind outcomes are tracked or logged along the way.
 */
package com.calvalio.three_no_account;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.three_no_account.model.SmsResModel;
import com.calvalio.three_no_account.mvp.ThreeNoPhonePresenter;
import com.calvalio.three_no_account.mvp.ThreeNoPhoneView;

@Route(path = "/gsc_three_no_account_library/ThreeNoPhoneActivity")
public class ThreeNoPhoneActivity extends BaseActivity<ThreeNoPhonePresenter> implements ThreeNoPhoneView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EditText etPhone;
    public EditText etSmsCode;
    public RelativeLayout areaLayout;
    public TextView areaText;
    public TextView getCodeText;
    public GSTextView nextButton;

    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;

    public LinearLayout smallTitleLayout;
    public TextView smallTitleText;

    /**
     * Set by the router's injector from the "model" extra; its access_key and uid go into the bind
     * request.
     */
    public UserInfoModel userInfo;

    /**
     * Index into AreaManager's country list. 0 matches the default label set in initData, and
     * the index is sent with both the SMS and the bind request.
     */
    public int selectedCountryIndex = 0;
    /**
     * Holds the last successful SMS response; its captcha_key goes with the bind request, or ""
     * while this is null.
     */
    public SmsResModel smsRes;
    /**
     * Flips on the first phone edit, so "input_num" is tracked once per activity instance.
     */
    public boolean hasPhoneEntered = false;//埋点统计，判断用户是否填写了手机号码

    /**
     * Runs for 60 s in 1 s steps. Each tick shows the whole seconds left and keeps the label
     * unclickable until onFinish.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long time) {
            if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 17678, new Class[]{long.class}, Void.TYPE).isSupported) {
                return;
            }
            // Integer division truncates, e.g. 59,400 ms left shows "59s".
            String text = (time / 1000) + "s";
            getCodeText.setText(text);
            getCodeText.setClickable(false);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17679, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            getCodeText.setClickable(true);
            // Restores the label text and re-enables it so a new code can be requested.
            getCodeText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_get_code")));
        }
    };

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.setPresenter();
        // A fresh presenter is created here and bound to this view with this screen's pageName and
        // serviceName.
        mPresenter = new ThreeNoPhonePresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachView(this);
    }

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17663, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_three_no_bind");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17664, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        etPhone = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_three_phone"));
        etSmsCode = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_sms_three_code"));
        areaLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_gsc_three_no_area"));
        areaText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_three_area"));
        getCodeText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_sms_get_three_code"));
        nextButton = (GSTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_three_no_next"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));

        nextButton.attachToEditNotEmpty(etPhone, etSmsCode);

        etPhone.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 17676, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!hasPhoneEntered) {
                    hasPhoneEntered = true;
                    EventTracker.track("triple_no", "input_num", EventType.CLICK, null);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17665, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        areaLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        getCodeText.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        // Sets the country label only after the listeners are attached; initData has no other
        // caller in this class.
        initData();
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logoImage.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_bind_safe_phone"));
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads list index 0 to match selectedCountryIndex's default; an empty country list throws
        // here.
        String area = getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) + ((CountryModel) AreaManager.getInstance().getCountryList().get(0)).country_id;
        areaText.setText(area);
    }

    @Override
    public void onCustomClicks(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17667, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_sms_get_three_code")) {
            EventTracker.track("triple_no", "send_verify_code", EventType.CLICK, null);
            // The country code comes from the selected index; the phone text is sent exactly as
            // typed.
            mPresenter.sendSmsCode("bind_tel", etPhone.getText().toString(), ((CountryModel) AreaManager.getInstance().getCountryList().get(selectedCountryIndex)).country_id);
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            callback2GameClose();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_three_no_next")) {
            EventTracker.track("triple_no", "next_step", EventType.CLICK, null);
            // Throws if userInfo was not injected. The captcha key is "" when no SMS send has
            // succeeded, or after onSendSmsFailed has cleared smsRes.
            mPresenter.bindPhone(userInfo.access_key, userInfo.uid, etPhone.getText().toString(), ((CountryModel) AreaManager.getInstance().getCountryList().get(selectedCountryIndex)).country_id, smsRes != null ? smsRes.captcha_key : "", etSmsCode.getText().toString());
        } else if (v.getId() == ResourceUtil.getId(mContext, "rl_gsc_three_no_area")) {
            // The popup size 311 by 240 and the offsets -17 and -58 go to PopWindowUtils
            // unchanged.
            PopWindowUtils.getInstance().makePopupWindowForCity(mContext, AreaManager.getInstance().getCountryList(), 311, 240)
                    .showLocationWithAnimation(mContext, areaLayout, -17, -58, ResourceUtil.getStyleId(mContext, "gsc_pop_anim"))
                    .setOnClickListener(new PopWindowUtils.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void click(int position) {
                            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17677, new Class[]{int.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The popup lists the same AreaManager list, so position indexes it
                            // directly.
                            selectedCountryIndex = position;
                            // The label shows the "gsc_string_add" string followed by the chosen
                            // country_id, the same format initData uses.
                            String codeArea = getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) + ((CountryModel) AreaManager.getInstance().getCountryList().get(position)).country_id;
                            areaText.setText(codeArea);
                        }
                    });
        }
    }


    @Override
    public void onSendSmsSuccess(SmsResModel sms) {
        if (PatchProxy.proxy(new Object[]{sms}, this, changeQuickRedirect, false, 17670, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("sms", "phone_bind", "1", null, sms.code, sms.message);
        // The toast shows the bind-safe-phone string, not the server's message.
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_bind_safe_phone")));
        this.smsRes = sms;
        // Only reached on success, so a failed send leaves the label clickable.
        countDownTimer.start();
    }

    @Override
    public void onSendSmsFailed(SmsResModel sms) {
        if (PatchProxy.proxy(new Object[]{sms}, this, changeQuickRedirect, false, 17671, new Class[]{SmsResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("sms", "phone_bind", "0", null, sms.code, sms.custom_message);
        // Clearing the response makes the next bind send an empty captcha key until a new code is
        // sent.
        smsRes = null;
        ToastUtils.showToast(sms.custom_message);
    }

    @Override
    public void onBindSuccess(UserInfoModel user) {
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 17672, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        logData("bind", "phone_bind", "1", user, user.code, user.message);
        // Passes the returned user, not the injected one, to the success screen under the same
        // "model" key.
        Router.getInstance().build("/gsc_three_no_account_library/ThreeNoSuccessActivity")
                .withParcelable("model", user)
                .navigation(this);
    }

    @Override
    public void onBindFailed(UserInfoModel user) {
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 17673, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs against the injected userInfo, while the code and message come from the failed
        // result.
        logData("bind", "phone_bind", "0", userInfo, user.code, user.custom_message);
        ToastUtils.showToast(user.custom_message);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancelling stops pending ticks from touching getCodeText after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
