/*
 * Collects a phone number and country code, asks AppleSmsPresenter for a one-time code, and on
 * success opens AppleSMSCodeActivity. That screen receives the number, the chosen country code,
 * the returned captcha key and the UserInfoModel injected from the intent. setPresenter builds and
 * binds the presenter, initView finds views by resource name, and initEvent wires clicks and calls
 * initData to preselect the first country. The presenter's answers arrive in onSmsCodeSent or
 * onSmsCodeFailed. AreaManager's country list is shared state: areaIndex indexes into it when the
 * label is shown, when the code is requested and when the next screen is opened.
 */
package com.calvalio.apple;

import android.app.Dialog;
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
import com.calvalio.apple.model.SmsResModel;
import com.calvalio.apple.mvp.AppleBindView;
import com.calvalio.apple.mvp.AppleSmsPresenter;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.LoginAgreementDialog;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

@Route(path = "/gsc_apple_library/AppleBindActivity")
public class AppleBindActivity extends BaseActivity<AppleSmsPresenter> implements AppleBindView {

    /**
     * Passed to every PatchProxy.proxy call below. Each method returns early when that call
     * reports isSupported, and initLayout then returns the proxied result instead of the layout
     * id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EditText phoneEditText;
    public RelativeLayout areaLayout;
    public TextView areaText;
    public GSTextView sendCodeView;
    public ImageView backButton;
    public ImageView closeButton;
    public GSCheckTextView termsCheckView;
    public ImageView logoImage;
    public LinearLayout smallLogoLayout;
    public TextView smallLogoText;

    /**
     * Position in AreaManager's country list. It starts at 0 to match the label that initData
     * sets, and only the area popup changes it, so the label and the request stay aligned. It is
     * used with get unchecked, so the list must not be empty.
     */
    public int areaIndex = 0;

    /**
     * Set by AppleBindActivity$$Router$$Autowired from the "model" extra and only forwarded to the
     * code screen in onSmsCodeSent.
     */
    public UserInfoModel userInfo;

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12487, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The layout and every view id below are looked up by name at runtime through
        // ResourceUtil.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_apple_bind");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12488, new Class[0], void.class).isSupported) {
            return;
        }
        phoneEditText = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_apple_phone"));
        areaLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_gsc_apple_area"));
        areaText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_area"));
        sendCodeView = (GSTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_code"));
        termsCheckView = (GSCheckTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_terms"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallLogoLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallLogoText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12489, new Class[0], void.class).isSupported) {
            return;
        }
        // All four views share the base clickListener. onCustomClicks tells them apart by
        // comparing view ids against these same resource names.
        areaLayout.setOnClickListener(clickListener);
        sendCodeView.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        sendCodeView.attachToEditNotEmpty(phoneEditText);
        // Runs after the listeners are wired, once the views from initView exist, so areaText can
        // take the default country label.
        initData();
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12490, new Class[0], void.class).isSupported) {
            return;
        }
        super.setPresenter();
        // Replaces whatever super.setPresenter set up with a new AppleSmsPresenter that reports
        // back to this activity through AppleBindView.
        mPresenter = new AppleSmsPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.setupView(this);
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12491, new Class[0], void.class).isSupported) {
            return;
        }
        // The label is the gsc_string_add text followed by the first country's country_id. For
        // example, a prefix "+" and id "44" give "+44". This throws if the country list is empty.
        String area = getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) + AreaManager.getInstance().getCountryList().get(0).country_id;
        areaText.setText(area);
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12494, new Class[0], void.class).isSupported) {
            return;
        }
        // Swaps the large title logo for the small logo row, whose text is set from a string
        // resource id.
        logoImage.setVisibility(View.GONE);
        smallLogoLayout.setVisibility(View.VISIBLE);
        smallLogoText.setText(ResourceUtil.getStringId(mContext, "gsc_string_apple_phone"));
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12493, new Class[0], void.class).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCustomClicks(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12492, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Ids are resolved on each click and compared in order. A view that matches none of them
        // is ignored.
        if (view.getId() == ResourceUtil.getId(mContext, "rl_gsc_apple_area")) {
            // Shows the full country list anchored to areaLayout with the gsc_pop_anim animation
            // style.
            PopWindowUtils.getInstance().makePopupWindowForCity(mContext, AreaManager.getInstance().getCountryList(), 311, 204)
                    .showLocationWithAnimation(mContext, areaLayout, -17, -58, ResourceUtil.getStyleId(mContext, "gsc_pop_anim"))
                    .setOnClickListener(new PopWindowUtils.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void click(int which) {
                            if (PatchProxy.proxy(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 12498,
                                    new Class[]{int.class}, void.class).isSupported) {
                                return;
                            }
                            // which is the tapped row's index in the same list, so it is stored as
                            // is and reused by requestOtp and onSmsCodeSent.
                            areaIndex = which;
                            // Rebuilds the label exactly as initData does, but for the picked row.
                            String area = getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) + AreaManager.getInstance().getCountryList().get(which).country_id;
                            areaText.setText(area);
                        }
                    });

        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_apple_code")) {

            // If the terms are unchecked, the license dialog is shown first and the code is
            // requested from its close callback, which ignores which. Both branches therefore end
            // in the same requestOtp call.
            if (!termsCheckView.isChecked()) {
                LoginAgreementDialog.showLicenseDialog(termsCheckView, "login", new CommonDialog.OnCloseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false,
                                12499, new Class[]{Dialog.class, int.class}, void.class).isSupported) {
                            return;
                        }
                        // The phone text and area are read when the callback runs, so changes made
                        // while the dialog was open are the ones sent.
                        mPresenter.requestOtp("login", phoneEditText.getText().toString(), AreaManager.getInstance().getCountryList().get(areaIndex).country_id, true);
                    }
                });
            } else {
                // Passes the literal "login", the raw phone text, the selected country_id and
                // true.
                mPresenter.requestOtp("login", phoneEditText.getText().toString(), AreaManager.getInstance().getCountryList().get(areaIndex).country_id, true);
            }
        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            // Close goes through the base class's callback2GameClose, while back routes through
            // onBackPressed.
            callback2GameClose();
        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            onBackPressed();
        }
    }

    @Override
    public void onSmsCodeSent(final SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 12495,
                new Class[]{SmsResModel.class}, void.class).isSupported) {
            return;
        }
        // Success is logged with result "1" and the server's message; failure below uses "0" and
        // custom_message.
        logData("sms", "apple_bind", "1", null, smsResModel.code, smsResModel.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_tip")));
        // The phone text and areaIndex are read again here rather than taken from the request.
        // They therefore reflect the fields as they stand when the response arrives.
        Router.getInstance().build("/gsc_apple_library/AppleSMSCodeActivity")
                .withString("mobile", phoneEditText.getText().toString())
                .withString("country_code", AreaManager.getInstance().getCountryList().get(areaIndex).country_id)
                .withString("captcha_key", smsResModel.captcha_key)
                .withParcelable("model", userInfo)
                .navigation(AppleBindActivity.this);
    }

    @Override
    public void onSmsCodeFailed(final SmsResModel smsResModel) {
        if (PatchProxy.proxy(new Object[]{smsResModel}, this, changeQuickRedirect, false, 12496,
                new Class[]{SmsResModel.class}, void.class).isSupported) {
            return;
        }
        logData("sms", "apple_bind", "0", null, smsResModel.code, smsResModel.custom_message);
        // The user sees custom_message, not message.
        ToastUtils.showToast(smsResModel.custom_message);
    }

    /**
     * The bind callbacks of AppleBindView are left empty in this activity, which only requests
     * codes.
     */
    @Override
    public void onBindSuccess(UserInfoModel userInfoModel) {

    }

    @Override
    public void onBindFailed(UserInfoModel userInfoModel) {

    }
}
