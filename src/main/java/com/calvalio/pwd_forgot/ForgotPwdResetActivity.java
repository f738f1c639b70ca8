/*
 * Lets the user pick and confirm a new password at the end of the email-based recovery flow. The
 * captcha key, verification code and ticket arrive as intent extras through the matching Autowired
 * injector, together with a security service looked up by route. On submit, the two entries are
 * checked locally and then handed to the presenter for a reset over the "mail" channel. The
 * ModifyPwd callbacks of the view contract handle the outcome: each logs a result event, then
 * either opens the result screen or shows the response message.
 */
package com.calvalio.pwd_forgot;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Autowired;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSEditText;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.pwd_forgot.data.ForgotPwdTracker;
import com.calvalio.pwd_forgot.model.CheckSmsModel;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;
import com.calvalio.pwd_forgot.mvp.ForgotPwdEmailPresenter;
import com.calvalio.pwd_forgot.mvp.ForgotPwdEmailView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/gsc_pwd_forgot_library/ForgotPwdResetActivity")
public class ForgotPwdResetActivity extends BaseActivity<ForgotPwdEmailPresenter>
        implements ForgotPwdEmailView {

    public TextView titleText;
    public LinearLayout titleLayout;
    public ImageView logoImage;
    public ImageView backButton;
    public ImageView closeButton;
    public GSTextView submitButton;

    public GSEditText pwdInput;
    public GSEditText rePwdInput;
    public CheckBox pwdCheckBox;
    public CheckBox rePwdCheckBox;

    /**
     * Resolved by route path rather than from the intent, and passed unchanged to the presenter
     * with each reset request.
     */
    @Autowired(name = "/gsc_security_library/SecurityInterface")
    public ISecurityService securityService;

    /**
     * These three strings stay null unless the launching intent carries the matching extras. They
     * are forwarded as-is in the reset request, so a missing extra reaches the presenter as null.
     */
    @Autowired(name = "captcha_key")
    public String captchaKey;
    @Autowired(name = "verify_code")
    public String verifyCode;
    @Autowired(name = "verify_tkt")
    public String verifyTkt;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_forgot_pwd_reset");
    }

    @Override
    public void initView() {
        // Views are looked up by resource name through ResourceUtil rather than R constants, so
        // each name must exist in the layout; otherwise findViewById returns null and the later
        // setVisibility or listener call throws.
        submitButton = (GSTextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_submit_update"));

        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));

        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));

        rePwdInput = (GSEditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_forgot_re_pwd_input"));
        pwdInput = (GSEditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_forgot_pwd_input"));

        pwdCheckBox = (CheckBox) findViewById(ResourceUtil.getId(mContext, "cb_forgot_pwd"));
        rePwdCheckBox = (CheckBox) findViewById(ResourceUtil.getId(mContext, "cb_forgot_re_pwd"));

        // Checked hides the password, unchecked shows it
        pwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                pwdInput.setInputType(b ? (InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT)
                        : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });

        // The confirmation field gets the same checkbox-driven toggle, independent of the first
        // field's checkbox.
        rePwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rePwdInput.setInputType(b ? (InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT)
                        : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });
    
        // Records the page view each time the view hierarchy is built, labelled as the email
        // password page.
        ForgotPwdTracker.trackEvent("pageView", "pwd", "email_pwd", null);
    
        submitButton.attachToEditNotEmpty(pwdInput, rePwdInput);
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_reset_pwd"));
    }

    @Override
    public void initEvent() {
        submitButton.attachToEditNotEmpty(pwdInput, rePwdInput);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless both fields are filled and equal; on failure isInputValid
                // has already shown its own toast.
                if (isInputValid()) {
                    // Both the password and its confirmation are sent even though they were just
                    // checked to match, and the activity itself is handed over as the last
                    // argument.
                    mPresenter.resetPassword(verifyTkt, "mail", captchaKey, pwdInput.getText().toString(), rePwdInput.getText().toString(), verifyCode, securityService, ForgotPwdResetActivity.this);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close callback is issued before finishAll, so it runs while this activity is
                // still in place.
                callback2GameClose();

                finishAll();
            }
        });
    }

    @Override
    public void setPresenter() {
        // The base setup runs first, then a fresh presenter is built and given the page and
        // service names inherited from BaseActivity. It is attached only after that, so it already
        // has its naming context before it can call back into this view.
        super.setPresenter();
        mPresenter = new ForgotPwdEmailPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachView(this);
    }


    /**
     * The user-info and SMS callbacks of the shared view contract have no handling here; this
     * screen only reacts to the ModifyPwd outcomes below.
     */
    @Override public void onUserInfoLoaded(UserInfoModel userInfoModel) {

    }

    @Override public void onUserInfoFailed(UserInfoModel userInfoModel) {

    }

    @Override public void onSmsSent(SmsResModel smsResModel) {

    }

    @Override public void onSmsFailed(SmsResModel smsResModel) {

    }

    @Override public void onCheckSmsResult(CheckSmsModel checkSmsModel) {

    }

    @Override public void onCheckSmsFailed(CheckSmsModel checkSmsModel) {

    }

    @Override
    public void onModifyPwdSuccess(ModifyPwdResModel result) {

        // Result "1" marks success in the email_retrieve_result event; failure logs "2" under the
        // same event name.
        Map<String, String> map = new HashMap<>();
        map.put("result", "1");
        ForgotPwdTracker.trackEvent("pageView", "pwd", "email_retrieve_result", map);

        // Opens the success screen on top. This activity is not finished here, and the result
        // screen hides its back button.
        Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdResetResultActivity").navigation(this);
    }

    @Override public void onModifyPwdFailure(ModifyPwdResModel resModel) {

        Map<String, String> map = new HashMap<>();
        map.put("result", "2");
        ForgotPwdTracker.trackEvent("pageView", "pwd", "email_retrieve_result", map);

        // The screen stays open with the typed passwords so the user can correct them and
        // resubmit; the text shown is the custom_message of the response model.
        ToastUtils.showToast(resModel.custom_message);
    }

    /**
     * Checks the confirmation field first, then the password field, showing the same
     * gsc_string_new_pwd_input toast for either, and finally compares the two exactly. For
     * example, "abc123" and "abc124" pass both empty checks but fail TextUtils.equals, so the
     * gsc_string_pwd_twice_input toast appears and false is returned.
     */
    public final boolean isInputValid() {
        if (TextUtils.isEmpty(rePwdInput.getText().toString())) {
            ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_new_pwd_input")));
            return false;
        }

        if (TextUtils.isEmpty(pwdInput.getText().toString())) {
            ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_new_pwd_input")));
            return false;
        }

        if (!TextUtils.equals(rePwdInput.getText().toString(), pwdInput.getText().toString())) {
            ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_pwd_twice_input")));
            return false;
        }

        return true;
    }
}
