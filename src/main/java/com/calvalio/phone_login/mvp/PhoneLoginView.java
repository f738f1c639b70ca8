/*
 * Callbacks the presenter uses to report SMS code, phone, tourist and third-party login results.
 * The presenter calls each one only while the view is attached.
 */
package com.calvalio.phone_login.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.phone_login.model.SmsResModel;

public interface PhoneLoginView extends BaseView {

	void onSmsCodeSuccess(SmsResModel smsResModel);

	void onSmsCodeFailed(SmsResModel smsResModel);

	void onPhoneLoginSuccess(UserInfoModel userInfoModel);

	void onPhoneLoginFailed(UserInfoModel userInfoModel);

	void onTouristLoginSuccess(UserInfoModel userInfoModel);

	void onTouristLoginFailed(UserInfoModel userInfoModel);

	/**
	 * loginType is the value the presenter passes, "9" or "8".
	 */
	void onThirdPartyLoginSuccess(UserInfoModel userInfoModel, String loginType);

	void onThirdPartyLoginFailed(UserInfoModel userInfoModel, String loginType);

}
