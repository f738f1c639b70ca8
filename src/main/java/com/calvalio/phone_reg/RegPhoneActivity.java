/*
 * First screen of phone registration: the user types a number, picks a country code and must
 * accept the terms before an SMS code is requested. BaseActivity drives the setup: initView binds
 * the views and logs start and page events, initEvent wires the listeners and then calls initData,
 * and initTitle swaps the large logo for a small title. Sending goes through SmsRegPresenter,
 * which calls back onSmsSendSucceeded or onSmsSendFailed. On success the screen opens
 * RegSmsCodeActivity with the mobile number, country code and captcha key. selectedAreaIndex links
 * the area popup to both the send request and the navigation.
 */
package com.calvalio.phone_reg;

import android.app.Dialog;
import android.app.DialogFragment;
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
import com.calvalio.base.SdkConfig;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.LoginAgreementDialog;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.phone_reg.model.SmsResModel;
import com.calvalio.phone_reg.mvp.RegSmsCodeView;
import com.calvalio.phone_reg.mvp.SmsRegPresenter;

import java.util.HashMap;

@Route(path = "/gsc_phone_reg_library/RegPhoneActivity")
public class RegPhoneActivity extends BaseActivity<SmsRegPresenter> implements RegSmsCodeView {

    public EditText phoneInput;      // 手机号输入框
    public TextView areaText;        // 地区显示
    public GSTextView regCodeButton; // 发送验证码按钮
    public GSCheckTextView termsCheck; // 用户协议复选框
    public ImageView backButton, closeButton, logoImage; // 返回、关闭、logo
    public LinearLayout smallTitleLayout; // 小标题布局
    public TextView smallTitleText;       // 小标题文本
    public RelativeLayout areaLayout;     // 地区选择布局
    /**
     * Index into AreaManager's country list. It starts at 0 to match the label set in initData, is
     * changed only by the area popup, and is read again for each send and for navigation, so the
     * code sent always matches the one on screen.
     */
    public int selectedAreaIndex = 0; // 选中的地区索引
    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_reg_phone");
    }

    @Override
    public void initView() {
        EventTracker.track("register", "start", EventType.API, null);
        EventTracker.track("register", "page", EventType.VIEW, null);
        termsCheck = (GSCheckTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_reg_terms"));
        phoneInput = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_reg_num"));
        areaText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_reg_area"));
        regCodeButton = (GSTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_reg_code"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        areaLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_gsc_area_reg"));
    }

    public final void initData() {
        // Label is the gsc_string_add prefix plus the country_id of the first entry; an empty
        // country list would make get(0) throw.
        String area = getString(ResourceUtil.getStringId(mContext, "gsc_string_add"))
                + ((CountryModel) AreaManager.getInstance().getCountryList().get(0)).country_id;
        areaText.setText(area);
    }

    @Override
    public void initEvent() {
        regCodeButton.attachToEditNotEmpty(phoneInput);
        regCodeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        areaLayout.setOnClickListener(clickListener);
        // 协议复选框监听
        termsCheck.setOnCheckedListen(new GSCheckTextView.OnCheckedListen() {
            @Override
            public void checked(int result) {
                // Result 1 is a checkbox toggle. Results 2, 3 and 4 open the first, second and
                // third terms URLs and report types "2", "1" and "3" in that order.
                switch (result) {
                    case 1:
                        trackData("checkbox", true, "", "");
                        break;
                    case 2:
                        showWebContainer(SdkConfig.getInstance().getFirstTermsUrl());
                        trackData("userterms", true, "", "2");
                        break;
                    case 3:
                        showWebContainer(SdkConfig.getInstance().getSecondTermsUrl());
                        trackData("userterms", true, "", "1");
                        break;
                    case 4:
                        showWebContainer(SdkConfig.getInstance().getThirdTermsUrl());
                        trackData("userterms", true, "", "3");
                        break;
                    default:
                        break;
                }
            }
        });
        // Runs last in initEvent, after initView has bound areaText.
        initData();
    }

    @Override
    public void onCustomClicks(View view) {
        // 点击发送验证码按钮
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_phone_reg_code")) {
            // Without agreement, the send happens inside the license dialog's close listener;
            // otherwise it happens at once with the same arguments.
            if (!termsCheck.isChecked()) {
                // 未同意协议弹出对话框
                LoginAgreementDialog.showLicenseDialog(termsCheck, "login", new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int confirm) {
                        // Sends the number exactly as typed, with the country_id at
                        // selectedAreaIndex, the type "login" and the flag true.
                        mPresenter.sendSmsCode("login", phoneInput.getText().toString(),
                                ((CountryModel) AreaManager.getInstance().getCountryList().get(selectedAreaIndex)).country_id, true);
                    }
                });
            } else {
                mPresenter.sendSmsCode("login", phoneInput.getText().toString(),
                        ((CountryModel) AreaManager.getInstance().getCountryList().get(selectedAreaIndex)).country_id, true);
            }
        }
        // 返回按钮
        else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            onBackPressed();
        }
        // 关闭按钮
        else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            trackData("close", true, "", "");
            // The close is tracked before the game callback is fired.
            callback2GameClose();
        }
        // 地区选择布局
        else if (view.getId() == ResourceUtil.getId(mContext, "rl_gsc_area_reg")) {
            // Opens the country list as an animated popup anchored to areaLayout at offsets -17
            // and -58; the click result is the chosen list index.
            PopWindowUtils.getInstance().makePopupWindowForCity(mContext,
                            AreaManager.getInstance().getCountryList(), PopWindowUtils.with, 250)
                    .showLocationWithAnimation(mContext, areaLayout,
                            -17, -58, ResourceUtil.getStyleId(mContext, "gsc_pop_anim"))
                    .setOnClickListener(new PopWindowUtils.OnClickListener() {
                        @Override
                        public void click(int result) {
                            // The index is stored before the label is updated, so later sends and
                            // navigation use the new country.
                            selectedAreaIndex = result;
                            String area = getString(ResourceUtil.getStringId(mContext, "gsc_string_add"))
                                    + ((CountryModel) AreaManager.getInstance().getCountryList().get(result)).country_id;
                            areaText.setText(area);
                        }
                    });
        }
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // Page and service names are passed on, and bindView makes this activity the target of the
        // presenter's callbacks.
        mPresenter = new SmsRegPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_reg_phone"));
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then the return event is tracked.
        super.onBackPressed();
        trackData("return", true, "", "");
    }

    @Override
    public void onSmsSendSucceeded(SmsResModel data) {
        // The success log uses result "1" with the server code and message; the failure path logs
        // "0" with custom_message instead.
        logData("reg_sms", "phone_login", "1", null, data.code, data.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_tip")));
        // The country code is read again from selectedAreaIndex here, so it matches the one used
        // for the send.
        Router.getInstance().build("/gsc_phone_reg_library/RegSmsCodeActivity")
                .withString("mobile", phoneInput.getText().toString())
                .withString("country_code", ((CountryModel) AreaManager.getInstance().getCountryList().get(selectedAreaIndex)).country_id)
                .withString("captcha_key", data.captcha_key)
                .navigation(this);
    }

    @Override
    public void onSmsSendFailed(SmsResModel data) {
        logData("reg_sms", "phone_login", "0", null, data.code, data.custom_message);
        // The failure toast shows custom_message, not message.
        ToastUtils.showToast(data.custom_message);
    }

    /**
     * Left empty; this screen only sends the SMS, and registration results are not handled here.
     */
    @Override
    public void onRegisterSucceeded(UserInfoModel data) {
        // 不处理
    }

    @Override
    public void onRegisterResult(UserInfoModel userInfo) {
        // 不处理
    }

    /**
     * 上报用户行为数据
     *
     * @param eventName 事件名称
     * @param isSucceed 是否成功
     * @param failMsg   结果信息
     * @param itemName  协议类型
     */
    public final void trackData(String eventName, boolean isSucceed, String failMsg, String itemName) {
        // The extra map depends on the event: "register_result" adds result=failMsg and
        // "userterms" adds type=itemName, so ("userterms", ..., "2") gives {type=2}; other events
        // send an empty map.
        HashMap<String, String> trackMap = new HashMap<>();
        if (TextUtils.equals(eventName, "register_result")) {
            trackMap.put("result", failMsg);
        }
        if (TextUtils.equals(eventName, "userterms")) {
            trackMap.put("type", itemName);
        }
        // Delegates to the base overload with module "gsc_phone_reg_library", category "register"
        // and fixed value "3".
        trackData("gsc_phone_reg_library", "register", eventName, isSucceed, "3", trackMap);
    }

    /**
     * 显示 ContainerFragment
     */
    public final void showWebContainer(String url) {
        try {
            // Router parameters are passed as strings, so the flags are "true" and "false" text
            // rather than booleans.
            DialogFragment dialog = (DialogFragment) Router.getInstance().build("/gsc_web/ContainerFragment")
                    .withString("url", url)
                    .withString("auto_params", String.valueOf(true))
                    .withString("enable_close", String.valueOf(true))
                    .withString("toolbar", String.valueOf(true))
                    .withString("web_size", "1")
                    .withString("container_input_method_ifx", "false")
                    .navigation();
            // Any Throwable, such as a null from navigation or a failed cast, is caught, so a
            // terms link that can't open leaves the screen unchanged.
            dialog.show(getFragmentManager(), "WebContainerFragment");
        } catch (Throwable ignored) {
        }
    }

}
