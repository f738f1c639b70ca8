/*
 * Runs the page where a guest account is upgraded by binding a phone number: it shows the guest
 * name, lets the user pick a country code and asks the presenter to send an SMS code. Injected
 * extras (user, order, source key and route service) decide which title buttons and links appear
 * and how leaving the page is reported. The country index picked in the popup is shared by the SMS
 * request and the hand-off to the bind page, so both use the same code. A successful send opens
 * the bind page with the captcha key, and a failure shows a toast.
 */
package com.calvalio.tourist;

import android.app.Dialog;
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
import com.calvalio.base.FlowController;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.LoginAgreementDialog;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.tourist.model.SmsResModel;
import com.calvalio.tourist.mvp.TouristAccountUpgradeView;
import com.calvalio.tourist.mvp.TouristLoginPresenter;

/**
 * 游客账号升级页
 */
@Route(path = "/gsc_tourist_library/TouristAccountUpgradeActivity")
public class TouristAccountUpgradeActivity extends BaseActivity<TouristLoginPresenter> implements TouristAccountUpgradeView {
    /**
     * Filled from the "model" extra; when that is absent, initData loads it from UserDbManager
     * instead.
     */
    public UserInfoModel userInfo;
    public OrderReqModel orderReq;
    /**
     * Source of the page; "key_from_anti", "key_from_pay" and "key_from_login" each select title
     * buttons, links and back behaviour, and the value is passed on to the bind page.
     */
    public String fromKey;
    /**
     * Told the outcome when the user skips (notifyFinish) or switches to another login
     * (notifyCancel).
     */
    public RouteProcessService routeService;

    /**
     * Index into AreaManager's country list; 0 is the first country, which is the default that
     * initData shows.
     */
    public int selectedIndex = 0;
    public TextView skipText, accountText, areaCodeText, codeText, otherText, titleText, accountTipText;
    public EditText phoneInput;
    public RelativeLayout areaLayout;
    public GSCheckTextView termsCheck;
    public ImageView backImage, closeImage, logoImage;
    public LinearLayout titleLayout;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_upgrade");
    }

    @Override
    public void initView() {
        skipText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_pass"));
        accountText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_account"));
        phoneInput = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_upgrade_phone"));
        areaLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_gsc_upgrade_area"));
        areaCodeText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_area"));
        codeText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_code"));
        termsCheck = (GSCheckTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_terms"));
        otherText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_other"));
        backImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        accountTipText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_upgrade_account_tip"));
    }

    @Override
    public void initEvent() {
        // Reports the page view as a non-click event before any listener is set.
        trackData("guest_upgrade", false);
        skipText.setOnClickListener(clickListener);
        areaLayout.setOnClickListener(clickListener);
        codeText.setOnClickListener(clickListener);
        otherText.setOnClickListener(clickListener);
        // initData writes to accountText and areaCodeText, so it relies on the views found in
        // initView.
        initData();
    }

    public final void initData() {
        if (userInfo == null) {
            userInfo = UserDbManager.getInstance().getCurrentUser();
        }
        // Shows the guest prefix followed by uname, or by uid when uname is empty.
        accountText.setText(String.format("%s%s", getString(ResourceUtil.getStringId(mContext, "gsc_string_tourist")), TextUtils.isEmpty(userInfo.uname) ? userInfo.uid : userInfo.uname));
        // The default area code is the prefix plus the first country's id, which matches
        // selectedIndex 0.
        String select = getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) + AreaManager.getInstance().getCountryList().get(0).country_id;
        areaCodeText.setText(select);
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // Attaching this activity as the tourist view routes onSendCodeSuccess and onSendCodeFailure
        // back to this page.
        mPresenter = new TouristLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachTouristView(this);
    }

    @Override
    public void initTitle() {
        // Default title shows the small title with back and close hidden; the source checks below
        // reveal only what that source allows.
        logoImage.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.INVISIBLE);
        closeImage.setVisibility(View.INVISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_account_upgrade"));
        // From the anti source only back is offered; the skip and other-way links are hidden and
        // their listeners removed, so hidden views cannot fire.
        if (TextUtils.equals(fromKey, "key_from_anti")) {
            backImage.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(clickListener);

            otherText.setVisibility(View.INVISIBLE);
            otherText.setOnClickListener(null);
            skipText.setVisibility(View.INVISIBLE);
            skipText.setOnClickListener(null);
        }
        //支付后提示弹框
        if (TextUtils.equals(fromKey, "key_from_pay")) {
            // After payment only close is offered, and the tip text is replaced with the payment
            // wording.
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setOnClickListener(clickListener);

            otherText.setVisibility(View.INVISIBLE);
            otherText.setOnClickListener(null);
            skipText.setVisibility(View.INVISIBLE);
            skipText.setOnClickListener(null);

            accountTipText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_upgrade_tip_pay")));
        }
        //登录页面
        if (TextUtils.equals(fromKey, "key_from_login")) {
            closeImage.setVisibility(View.INVISIBLE);
            closeImage.setOnClickListener(null);
            backImage.setVisibility(View.INVISIBLE);
            backImage.setOnClickListener(null);

            otherText.setVisibility(View.VISIBLE);
            otherText.setOnClickListener(clickListener);
            skipText.setVisibility(View.GONE);
            skipText.setOnClickListener(null);

            // Copies the link's current params and centres it, since the skip link beside it is
            // GONE.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(otherText.getLayoutParams());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            otherText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        //支付后提示弹框，无返回键
        //登录之前提示，不允许返回
        if (TextUtils.equals(fromKey, "key_from_anti")) {
            finish();
        }
    }

    @Override
    public void onCustomClicks(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "rl_gsc_upgrade_area")) {
            //区域
            PopWindowUtils.getInstance().makePopupWindowForCity(mContext, AreaManager.getInstance().getCountryList(), PopWindowUtils.with, 200)
                    .showLocationWithAnimation(mContext, areaLayout, -17, -58, ResourceUtil.getStyleId(mContext, "gsc_pop_anim"))
                    .setOnClickListener(new PopWindowUtils.OnClickListener() {
                        @Override
                        public void click(int position) {
                            // Stored so that the SMS request and the bind page both use the picked
                            // country.
                            selectedIndex = position;
                            String select = getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) + AreaManager.getInstance().getCountryList().get(selectedIndex).country_id;
                            areaCodeText.setText(select);
                        }
                    });

        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_upgrade_code")) {
            //验证码
            if (!termsCheck.isChecked()) {
                // With terms unchecked, the license dialog is shown and the same SMS request is
                // sent from its callback; the return stops a second send.
                LoginAgreementDialog.showLicenseDialog(termsCheck, "tourist_bind", new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int position) {
                        mPresenter.sendSmsCode("tourist_bind", phoneInput.getText().toString(), AreaManager.getInstance().getCountryList().get(selectedIndex).country_id, true);
                    }
                });
                return;
            }
            // Terms already accepted: requests the code directly with the typed phone and the
            // selected country id.
            mPresenter.sendSmsCode("tourist_bind", phoneInput.getText().toString(), AreaManager.getInstance().getCountryList().get(selectedIndex).country_id, true);

        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_upgrade_other")) {
            //其它方式升级(跳转登录流程)
            trackData("switch", true);
            // Closes the page stack and tells the route service the upgrade was cancelled before
            // starting the phone login flow.
            finishAll();
            //通知自己退出
            routeService.notifyCancel();
            FlowController.getInstance().startFlow("phone");

        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_upgrade_pass")) {
            //跳过，进入游戏
            trackData("skip", true);
            // Closes the pages and reports the flow as finished, so the game goes on without an
            // upgrade.
            finishAll();
            //跳过
            routeService.notifyFinish();

        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            //关闭弹框
            callback2GamePayClose();

        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            //返回键
            onBackPressed();
        }
    }

    @Override
    public void onSendCodeSuccess(SmsResModel model) {
        // Logs a success ("1") with the server code and message before opening the bind page.
        logData("sms", "tourist_upgrade", "1", null, model.code, model.message);
        // Passes the phone and the country at selectedIndex, so the bind page checks the number
        // the code went to; captcha_key ties it to this send, and user, order and source key carry
        // the context on.
        Router.getInstance()
                .build("/gsc_tourist_library/TouristAccountBindActivity")
                .withString("mobile", phoneInput.getText().toString())
                .withString("country_code", AreaManager.getInstance().getCountryList().get(selectedIndex).country_id)
                .withString("captcha_key", model.captcha_key)
                .withString("key_from", fromKey)
                .withParcelable("model", userInfo)
                .withParcelable("order", orderReq)
                .navigation(this);
    }

    @Override
    public void onSendCodeFailure(SmsResModel model) {
        // Logs a failure ("0") and shows custom_message to the user, not message.
        logData("sms", "tourist_upgrade", "0", null, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
    }

    /**
     * Required by the view interface; this page loads no user info, so both callbacks are empty.
     */
    @Override
    public void onBindSuccess(UserInfoModel info) {

    }

    @Override
    public void onBindFailure(UserInfoModel info) {

    }

    //上报游客升级页埋点
    public final void trackData(String event, boolean clicked) {
        // Adds the tourist module, the upgrade page name and "3" to every event from this page.
        trackData("gsc_tourist_library", "tourist_upgrade", event, clicked, "3");
    }
}
