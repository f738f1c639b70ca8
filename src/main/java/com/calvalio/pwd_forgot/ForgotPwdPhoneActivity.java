/*
 * Screen where a user enters a phone number and picks a country to request an SMS code for a
 * password reset. initView binds the views and initEvent wires the listeners; the send button
 * checks the input and the agreement box, then asks the presenter for a code with the chosen
 * country's country_id. The presenter answers through onSmsFailed and onSmsSent, and the
 * latter opens the SMS code page. phoneNumber and countryIndex are shared between the click
 * handlers and that navigation, so both are set before the request goes out.
 */
package com.calvalio.pwd_forgot;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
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
import com.calvalio.base.widget.GSEditText;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.pwd_forgot.model.CheckSmsModel;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;
import com.calvalio.pwd_forgot.mvp.ForgotPwdEmailPresenter;
import com.calvalio.pwd_forgot.mvp.ForgotPwdEmailView;
import com.base.router.facade.annotation.Route;

@Route(path = "/gsc_pwd_forgot_library/ForgotPwdPhoneActivity")
public class ForgotPwdPhoneActivity extends BaseActivity<ForgotPwdEmailPresenter> implements
		ForgotPwdEmailView {

	public GSTextView forgotPwdCodeText;
	public ImageView backButton;
	public ImageView closeButton;
	public ImageView logoImage;
	public LinearLayout logoSmallLayout;
	public TextView logoSmallText;
	public RelativeLayout areaLayout;
	public TextView areaText;
	public GSEditText phoneInput;
	public GSCheckTextView agreementCheck;

	/**
	 * Captured when the send button is clicked and never re-read from the input, so edits made
	 * after sending do not change the number passed on.
	 */
	public String phoneNumber = "";
	/**
	 * Index into AreaManager's country list. It starts at 0, so the first country is used until
	 * the user picks another from the popup.
	 */
	public int countryIndex = 0;

	@Override
	public int initLayout() {
		return ResourceUtil.getLayoutId(mContext, "gsc_activity_forgot_pwd_phone");
	}

	@Override
	public void initEvent() {
		forgotPwdCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validatePhone has already shown a toast when it returns false, so returning here
				// is enough.
				if (!validatePhone()) {
					return;
				}
				phoneNumber = phoneInput.getText().toString();
				// When the agreement is unchecked, the license dialog is shown and the request is
				// sent only from its close callback; otherwise it is sent at once with identical
				// arguments.
				if (!agreementCheck.isChecked()) {
					LoginAgreementDialog.showLicenseDialog(agreementCheck, "", new CommonDialog
							.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							// The country is looked up when the dialog closes, so it uses whatever
							// countryIndex holds at that moment.
							mPresenter.requestSmsCode("login", phoneNumber, ((CountryModel) AreaManager
									.getInstance().getCountryList().get(countryIndex)).country_id);
						}
					});
				} else {
					mPresenter.requestSmsCode("login", phoneNumber, ((CountryModel) AreaManager
							.getInstance().getCountryList().get(countryIndex)).country_id);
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
				// Close reports to the game and ends every screen, while back ends only this one.
				callback2GameClose();
				finishAll();
			}
		});
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built from the same country list that countryIndex indexes, so the
				// clicked position maps straight onto it.
				PopWindowUtils.getInstance().makePopupWindowForCity(mContext, AreaManager.getInstance()
						.getCountryList(), 311, 230).showLocationWithAnimation( mContext,  areaLayout, -16,
						-55, 0)
						.setOnClickListener(new PopWindowUtils.OnClickListener() {
							@Override
							public void click(int position) {
								countryIndex = position;
								// The area label is the gsc_string_add resource text followed by
								// the selected country's country_id.
								String tempPhone = getString(ResourceUtil.getStringId(mContext,
										"gsc_string_add")) + ((CountryModel) AreaManager.getInstance()
										.getCountryList().get(position)).country_id;
								areaText.setText(tempPhone);
							}
						});
			}
		});
	}

	@Override
	public void initTitle() {
		logoImage.setVisibility(View.GONE);
		logoSmallLayout.setVisibility(View.VISIBLE);
		// The title swaps the large logo for the small layout showing the forgot-password text.
		logoSmallText.setText(ResourceUtil.getStringId(mContext, "gsc_string_forgot_pwd"));
	}

	@Override
	public void initView() {
		forgotPwdCodeText = (GSTextView) findViewById(ResourceUtil.getId(mContext,
				"tv_gs_forgot_pwd_code"));
		backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
		closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
		logoImage = (ImageView) findViewById(ResourceUtil
				.getId(mContext, "iv_gs_title_logo"));
		logoSmallLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext,
				"ll_gs_title_logo_small"));
		logoSmallText = (TextView) findViewById(ResourceUtil.getId(mContext,
				"tv_gs_title_logo_small"));
		areaLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_gsc_area"));
		areaText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_area"));
		phoneInput = (GSEditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_phone_input"));
		agreementCheck = (GSCheckTextView) findViewById(ResourceUtil.getId(mContext,
				"ck_gsc_agrement"));

		// validatePhone still checks for empty input on click, so the send path does not rely on
		// this link alone.
		forgotPwdCodeText.attachToEditNotEmpty(phoneInput);
	}

	@Override
	public void setPresenter() {
		super.setPresenter();
		// ForgotPwdEmailPresenter is used for this phone flow; attaching this activity is how
		// onSmsFailed and onSmsSent get called.
		mPresenter = new ForgotPwdEmailPresenter();
		mPresenter.setPageName(pageName);
		mPresenter.setServiceName(serviceName);
		mPresenter.attachView(this);
	}

	@Override
	public void onUserInfoLoaded(UserInfoModel suc) {

	}

	@Override
	public void onCheckSmsResult(CheckSmsModel suc) {

	}

	@Override
	public void onModifyPwdSuccess(ModifyPwdResModel suc) {

	}

	@Override
	public void onUserInfoFailed(UserInfoModel fail) {

	}

	@Override
	public void onCheckSmsFailed(CheckSmsModel fail) {

	}

	@Override
	public void onModifyPwdFailure(ModifyPwdResModel fail) {

	}

	/**
	 * 校验手机号是否已输入
	 */
	public final boolean validatePhone() {
		// Only emptiness is checked; any non-empty text is accepted as a phone number.
		String userNameStr = phoneInput.getText().toString();
		if (TextUtils.isEmpty(userNameStr)) {
			ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(),
					"gsc_string_tip_phone_input")));
			return false;
		}
		return true;
	}

	@Override
	public void onSmsFailed(SmsResModel suc) {
		// Shows the custom_message text taken from the SMS response.
		ToastUtils.showToast(suc.custom_message);
	}

	@Override
	public void onSmsSent(SmsResModel suc) {
		// Passes the stored number, the selected country's country_id as country_code, and the
		// captcha_key from the response; the route string must match the target page's
		// registration.
		Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdSmsCodeActivity")
				.withString("mobile", phoneNumber)
				.withString("country_code", ((CountryModel) AreaManager.getInstance().getCountryList()
						.get(countryIndex)).country_id)
				.withString("captcha_key", suc.captcha_key)
				.navigation(this);
	}
}
