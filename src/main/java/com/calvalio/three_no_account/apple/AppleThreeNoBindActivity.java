/*
 * Collects a phone number and country code and asks for an SMS code to bind that phone. The
 * country is picked from a popup list, and its index is kept in selectedIndex. That index is read
 * again for the request and for the next page, so all three use the same entry. The request goes
 * through ThreeNoPhonePresenter with type "bind_tel". On success the page logs the result, shows a
 * toast, and routes to the SMS page with the mobile, country code, captcha_key and the account
 * model. On failure it logs and shows the server's custom_message. If the terms box is unchecked,
 * the license dialog comes first.
 */
package com.calvalio.three_no_account.apple;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Autowired;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.LoginAgreementDialog;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.three_no_account.model.SmsResModel;
import com.calvalio.three_no_account.mvp.ThreeNoPhonePresenter;
import com.calvalio.three_no_account.mvp.ThreeNoPhoneView;

@Route(path = "/gsc_three_no_account_library/AppleThreeNoBindActivity")
public class AppleThreeNoBindActivity extends BaseActivity<ThreeNoPhonePresenter> implements ThreeNoPhoneView {
    /**
     * Forwarded to the SMS page; the callbacks' SmsResModel parameter is also named model and
     * hides this field, hence this.model there.
     */
    @Autowired
    UserInfoModel model;

    private EditText phoneEdit;
    private GSCheckTextView termsCheck;
    private RelativeLayout areaLayout;
    private TextView areaText;
    private com.calvalio.base.widget.GSTextView codeButton;

    private ImageView backButton, closeButton, logoView;
    private TextView titleText;
    private LinearLayout titleLayout;

    /**
     * Index into AreaManager's country list; the start value 0 matches the entry that initData
     * shows.
     */
    private int selectedIndex = 0;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_apple_no_three");
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(ResourceUtil.getId(mContext, "et_gsc_apple_phone"));
        areaLayout = findViewById(ResourceUtil.getId(mContext, "rl_gsc_apple_area"));
        areaText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_area"));
        codeButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_code"));

        termsCheck = findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_terms"));

        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));

        titleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void onCustomClicks(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "rl_gsc_apple_area")) {
            PopWindowUtils.getInstance().makePopupWindowForCity(mContext, AreaManager.getInstance().getCountryList(), 311, 204).showLocationWithAnimation(mContext, areaLayout, -17, -58, ResourceUtil.getStyleId(mContext, "gsc_pop_anim")).setOnClickListener(new PopWindowUtils.OnClickListener() {
                @Override
                public void click(int index) {
                    // Stored so the later request and navigation use this entry rather than the
                    // default at index 0.
                    selectedIndex = index;
                    // The label is the gsc_string_add text followed by the chosen entry's
                    // country_id.
                    String areaStr = getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) +
                            ((CountryModel) AreaManager.getInstance().getCountryList().get(index)).country_id;
                    areaText.setText(areaStr);
                }
            });
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_apple_code")) {
            if (!termsCheck.isChecked()) {
                // The SMS request is sent once the license dialog is closed.
                LoginAgreementDialog.showLicenseDialog(termsCheck, null, new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int confirm) {
                        // The phone text and the country code are read when the dialog closes, not
                        // when the button was tapped.
                        mPresenter.sendSmsCode("bind_tel", phoneEdit.getText().toString(), ((CountryModel) AreaManager.getInstance().getCountryList().get(selectedIndex)).country_id);
                    }
                });
            } else {
                mPresenter.sendSmsCode("bind_tel", phoneEdit.getText().toString(), ((CountryModel) AreaManager.getInstance().getCountryList().get(selectedIndex)).country_id);
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            callback2GameClose();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            // The back arrow goes through onBackPressed, which here simply defers to the base
            // behaviour.
            onBackPressed();
        }
    }

    @Override
    public void initEvent() {
        areaLayout.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        codeButton.attachToEditNotEmpty(phoneEdit);

        initData();
    }

    private void initData() {
        // Shows entry 0 as the default; this relies on the country list holding at least one entry
        // when the page opens.
        String areaStr = getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) +
                ((CountryModel) AreaManager.getInstance().getCountryList().get(0)).country_id;
        areaText.setText(areaStr);
    }

    @Override
    public void initTitle() {
        logoView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_apple_phone"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setPresenter() {
        // The base setup runs first, and then mPresenter is replaced; pageName and serviceName are
        // set before attachView links this view.
        super.setPresenter();
        mPresenter = new ThreeNoPhonePresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachView(this);
    }

    @Override
    public void onSendSmsSuccess(SmsResModel model) {
        // Success is logged as "1" with the server's code and message.
        logData("sms", "phone_bind", "1", null, model.code, model.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_tip")));
        Router.getInstance().build("/gsc_three_no_account_library/AppleThreeNoSMSCodeActivity")
                .withString("mobile", phoneEdit.getText().toString())
                .withString("country_code", ((CountryModel) AreaManager.getInstance().getCountryList().get(selectedIndex)).country_id)
                .withString("captcha_key", model.captcha_key)
                .withParcelable("model", this.model)
                .navigation(AppleThreeNoBindActivity.this);
    }

    @Override
    public void onSendSmsFailed(SmsResModel model) {
        // Failure is logged as "0", and custom_message is used both for the log and for the toast.
        logData("sms", "phone_bind", "0", null, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
    }

    /**
     * Part of ThreeNoPhoneView; this page takes no action on user info loads.
     */
    @Override
    public void onBindSuccess(UserInfoModel model) {

    }

    @Override
    public void onBindFailed(UserInfoModel model) {

    }
}
