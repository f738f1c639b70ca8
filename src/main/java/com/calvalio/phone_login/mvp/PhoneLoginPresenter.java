/*
 * Drives the phone-number login screen. It checks the input, builds a parameter map, runs one of
 * three models, parses the JSON reply into a result model and reports success or failure to the
 * attached PhoneLoginView. Each request shows the view's dialog first, and the model's onComplete
 * hides it. A reply counts as success only when its code is "0". Other codes get their text from
 * ErrorFactory, and any parse error becomes code -11. bindView must run before any request so that
 * every model gets the page and service names.
 */
package com.calvalio.phone_login.mvp;

import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.interfaces.InLoginCallback;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ILoginThirdpartyService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.phone_login.model.SmsResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginPresenter extends BasePresenter {

	public TouristLoginModel touristLoginModel;

	public SmsCodeModel smsCodeModel;

	public PhoneLoginModel phoneLoginModel;

	/**
	 * Creates all three models up front, so each request reuses the same instance and bindView can
	 * configure them.
	 */
	public PhoneLoginPresenter() {
		touristLoginModel = new TouristLoginModel();
		smsCodeModel = new SmsCodeModel();
		phoneLoginModel = new PhoneLoginModel();
	}

	/**
	 * Attaches the view, then hands the presenter's current pageName and serviceName to each
	 * model.
	 */
	public void bindView(PhoneLoginView phoneLoginView) {
		// Calls the superclass directly, because calling attachView here would loop back into
		// bindView without end.
		super.attachView(phoneLoginView);
		phoneLoginModel.setPageName(pageName);
		phoneLoginModel.setServiceName(serviceName);

		touristLoginModel.setPageName(pageName);
		touristLoginModel.setServiceName(serviceName);

		smsCodeModel.setPageName(pageName);
		smsCodeModel.setServiceName(serviceName);
	}

	/**
	 * Sends the generic attach entry point through bindView so the models are still configured. A
	 * view that is not a PhoneLoginView fails here with a ClassCastException.
	 */
	@Override
	public void attachView(BaseView phoneLoginView) {
		bindView((PhoneLoginView) phoneLoginView);
	}

	/**
	 * Returns with no request when no view is attached or the SMS code is empty. The empty-code
	 * case also shows a toast.
	 */
	public void loginByPhone(String mobile, final String countryCode, String captchaKey, String otp) {
		if (isNotViewAttached()) {
			return;
		}
		if (!isSmsInputValid(otp)) {
			return;
		}

		((PhoneLoginView) getView()).showDialog();
		Map<String, Object> params = buildPhoneLoginParams(mobile, countryCode, captchaKey, otp);
		// The login request runs through smsCodeModel, while requestSmsCode uses phoneLoginModel.
		smsCodeModel.execute(params, new ModelCallback() {
			@Override
			public void onFailure(String msg, int code) {
				// A model-level failure has no server body to parse, so msg and code are wrapped
				// in a fresh UserInfoModel after the failure is tracked with result "0".
				EventTracker.track("phone_login", "finish", EventType.API,
						new TrackParamsBuilder().put("message", msg).put("result", "0")
								.build());
				UserInfoModel userInfoModel = new UserInfoModel();
				userInfoModel.custom_message = msg;
				userInfoModel.code = String.valueOf(code);
				if (isViewAttached()) {
					((PhoneLoginView) getView()).onPhoneLoginFailed(userInfoModel);
				}
			}

			@Override
			public void onSuccess(Object resultEntity) {
				String result = (String) resultEntity;

				try {
					UserInfoModel userInfoModel = new Gson().fromJson(result, UserInfoModel.class);
					// Tags the user with login type "2", the same value passed to saveUser below.
					userInfoModel.login_type = "2";
					if (TextUtils.equals("0", userInfoModel.code)) {

						EventTracker.track(
								"phone_login",
								"finish",
								EventType.API,
								new TrackParamsBuilder().put("is_new",
										"true".equals(userInfoModel.is_new) ? "1"
												: "0").put("result", "1")
										.build());
						// The flag is set before the paid check, so it is set even when that check
						// ends the flow.
						CommonParamUtils.addBDInfo = true;

						// When paid returns true the flow stops here: nothing is saved and the
						// view gets no success callback.
						if (UserInfoUtils.paid(userInfoModel, ((PhoneLoginView) getView()).getContext())) {
							return;
						}
						// Only users with both a uid and an access key are stored, keyed by uid
						// under login type "2".
						if (isCanSave(userInfoModel)) {
							UserDbManager.getInstance().saveUser(userInfoModel.uid, "2",
									(UserInfoModel) userInfoModel.clone());
						}

						if (isViewAttached()) {
							((PhoneLoginView) getView()).onPhoneLoginSuccess(userInfoModel);
						}
					}
					else {
						// Builds the user-facing text from the server message, the plain message
						// and the code, and that text is then tracked as the failure message.
						userInfoModel.custom_message = ErrorFactory.create(userInfoModel.server_message,
								userInfoModel.message, userInfoModel.code);

						EventTracker.track(
								"phone_login",
								"finish",
								EventType.API,
								new TrackParamsBuilder().put("message", userInfoModel.custom_message)
										.put("result", "0").build());
						if (isViewAttached()) {
							((PhoneLoginView) getView()).onPhoneLoginFailed(userInfoModel);
						}
					}
				}
				catch (Throwable e) {
					// Any throwable during handling ends here with code -11 and a fixed message.
					// For example, a null result from fromJson throws a NullPointerException at
					// the login_type line and lands here.
					UserInfoUtils.logExData("phone_login", e);
					UserInfoModel userInfoModel = new UserInfoModel();
					userInfoModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
					userInfoModel.code = String.valueOf(-11);
					if (isViewAttached()) {
						((PhoneLoginView) getView()).onPhoneLoginFailed(userInfoModel);
					}
				}
			}

			@Override
			public void onComplete() {
				if (isViewAttached()) {
					((PhoneLoginView) getView()).hideDialog();
				}
			}
		});
	}

	/**
	 * Requests an SMS code. The phone must be non-empty and readProtocol must be true, otherwise a
	 * toast is shown and nothing is sent.
	 */
	public void requestSmsCode(String otpType, String phone, final String countryCode, boolean readProtocol) {
		if (isNotViewAttached()) {
			return;
		}
		if (!isPhoneInputValid(phone, readProtocol)) {
			return;
		}

		((PhoneLoginView) getView()).showDialog();
		Map<String, Object> params = buildSmsParams(otpType, phone, countryCode);
		phoneLoginModel.execute(params, new ModelCallback() {
			@Override
			public void onFailure(String msg, int code) {
				SmsResModel smsResModel = new SmsResModel();
				smsResModel.custom_message = msg;
				smsResModel.code = String.valueOf(code);
				if (isViewAttached()) {
					((PhoneLoginView) getView()).onSmsCodeFailed(smsResModel);
				}
			}

			@Override
			public void onSuccess(Object resultEntity) {
				String result = (String) resultEntity;
				try {
					SmsResModel smsResModel = new Gson().fromJson(result, SmsResModel.class);
					// Unlike the login flow, a successful SMS reply is neither tracked nor saved
					// and goes straight to the view.
					if (TextUtils.equals("0", smsResModel.code)) {
						if (isViewAttached()) {
							((PhoneLoginView) getView()).onSmsCodeSuccess(smsResModel);
						}
					}
					else {
						smsResModel.custom_message = ErrorFactory.create(smsResModel.server_message,
								smsResModel.message, smsResModel.code);
						if (isViewAttached()) {
							((PhoneLoginView) getView()).onSmsCodeFailed(smsResModel);
						}
					}
				}
				catch (Throwable e) {
					UserInfoUtils.logExData("phone_login", e);
					SmsResModel smsResModel = new SmsResModel();
					smsResModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
					smsResModel.code = String.valueOf(-11);
					if (isViewAttached()) {
						((PhoneLoginView) getView()).onSmsCodeFailed(smsResModel);
					}
				}
			}

			@Override
			public void onComplete() {
				if (isViewAttached()) {
					((PhoneLoginView) getView()).hideDialog();
				}
			}
		});
	}

	/**
	 * Looks up the third-party login service by route path. If the route yields null, no login is
	 * attempted.
	 */
	public void douYinLogin() {
		ILoginThirdpartyService douyinLoginService = (ILoginThirdpartyService) Router.getInstance()
				.build("/thirdparty_login_library/ThirdpartyLoginServiceImpl").navigation();
		((PhoneLoginView) getView()).showDialog();
		if (douyinLoginService != null) {
			douyinLoginService.loginByDouYin(CommonUtils.getCurrentActivity(), new InLoginCallback() {
				@Override
				public void onSuccess(UserInfoModel userInfoModel) {
					// The dialog is hidden here and again in onComplete, so it ends hidden
					// whichever of these callbacks runs. Results are reported with login type "9".
					if (isViewAttached()) {
						((PhoneLoginView) getView()).hideDialog();
						((PhoneLoginView) getView()).onThirdPartyLoginSuccess(userInfoModel, "9");
					}
				}

				@Override
				public void onFailed(UserInfoModel userInfoModel) {
					if (isViewAttached()) {
						((PhoneLoginView) getView()).hideDialog();
						((PhoneLoginView) getView()).onThirdPartyLoginFailed(userInfoModel, "9");
					}
				}

				@Override
				public void onComplete() {
					if (isViewAttached()) {
						((PhoneLoginView) getView()).hideDialog();
					}
				}
			});
		}
	}

	/**
	 * 微信登录接口
	 */
	public void wechatLogin() {
		// Same flow as douYinLogin, but it calls loginByWechat and reports login type "8".
		ILoginThirdpartyService wechatLoginService = (ILoginThirdpartyService) Router.getInstance()
				.build("/thirdparty_login_library/ThirdpartyLoginServiceImpl").navigation();
		((PhoneLoginView) getView()).showDialog();
		if (wechatLoginService != null) {
			wechatLoginService.loginByWechat(CommonUtils.getCurrentActivity(), new InLoginCallback() {
				@Override
				public void onSuccess(UserInfoModel userInfoModel) {
					if (isViewAttached()) {
						((PhoneLoginView) getView()).hideDialog();
						((PhoneLoginView) getView()).onThirdPartyLoginSuccess(userInfoModel, "8");
					}
				}

				@Override
				public void onFailed(UserInfoModel userInfoModel) {
					if (isViewAttached()) {
						((PhoneLoginView) getView()).hideDialog();
						((PhoneLoginView) getView()).onThirdPartyLoginFailed(userInfoModel, "8");
					}
				}

				@Override
				public void onComplete() {
					if (isViewAttached()) {
						((PhoneLoginView) getView()).hideDialog();
					}
				}
			});
		}
	}

	/**
	 * 试玩登录接口
	 */
	public void touristLogin() {
		// Tourist login checks no input; its request carries only the version and the optional
		// extra info.
		if (isNotViewAttached()) {
			return;
		}
		((PhoneLoginView) getView()).showDialog();
		Map<String, Object> params = buildTouristParams();
		touristLoginModel.execute(params, new ModelCallback() {
			@Override
			public void onFailure(String msg, int code) {
				UserInfoModel userInfoModel = new UserInfoModel();
				userInfoModel.custom_message = msg;
				userInfoModel.code = String.valueOf(code);
				if (isViewAttached()) {
					((PhoneLoginView) getView()).onTouristLoginFailed(userInfoModel);
				}
			}

			@Override
			public void onSuccess(Object resultEntity) {
				String result = (String) resultEntity;

				try {
					UserInfoModel userInfoModel = new Gson().fromJson(result, UserInfoModel.class);
					// Tourist users are tagged with login type "5", which also keys the saved
					// record below.
					userInfoModel.login_type = "5";

					if (TextUtils.equals("0", userInfoModel.code)) {
						//付费游戏
						if (UserInfoUtils.paid(userInfoModel, ((PhoneLoginView) getView()).getContext())) {
							return;
						}

						if (isCanSave(userInfoModel)) {
							UserDbManager.getInstance().saveUser(userInfoModel.uid, "5",
									(UserInfoModel) userInfoModel.clone());
						}

						if (isViewAttached()) {
							((PhoneLoginView) getView()).onTouristLoginSuccess(userInfoModel);
						}
					}
					else {
						userInfoModel.custom_message = ErrorFactory.create(userInfoModel.server_message,
								userInfoModel.message, userInfoModel.code);
						if (isViewAttached()) {
							((PhoneLoginView) getView()).onTouristLoginFailed(userInfoModel);
						}
					}
				}
				catch (Throwable e) {
					UserInfoUtils.logExData("phone_login", e);
					UserInfoModel userInfoModel = new UserInfoModel();
					userInfoModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
					userInfoModel.code = String.valueOf(-11);
					if (isViewAttached()) {
						((PhoneLoginView) getView()).onTouristLoginFailed(userInfoModel);
					}
				}
			}

			@Override
			public void onComplete() {
				if (isViewAttached()) {
					((PhoneLoginView) getView()).hideDialog();
				}
			}
		});
	}

	/**
	 * All three builders send version "3". Phone and tourist login also add parameters through
	 * paramAddBDInfo when the "activate" config flag is true; SMS requests never do.
	 */
	public final Map<String, Object> buildPhoneLoginParams(String mobile, String countryCode, String captchaKey,
			String otp) {
		Map<String, Object> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("country_code", countryCode);
		map.put("captcha_key", captchaKey);
		map.put("otp", otp);
		map.put("version", "3");

		if (LocalCache.getInstance().isFlagSet("activate")) {
			CommonParamUtils.paramAddBDInfo(map);
		}
		return map;
	}

	public final Map<String, Object> buildSmsParams(String otpType, String phone, String countryCode) {
		Map<String, Object> map = new HashMap<>();
		map.put("otp_type", otpType);
		// The phone number travels as otp_channel_no, with the channel category fixed to "tel".
		map.put("otp_channel_no", phone);
		map.put("country_code", countryCode);
		map.put("otp_channel_category", "tel");
		map.put("version", "3");

		return map;
	}

	public final Map<String, Object> buildTouristParams() {
		Map<String, Object> map = new HashMap<>();
		map.put("version", "3");
		// "activate" 开启时附带 BD 信息
		if (LocalCache.getInstance().isFlagSet("activate")) {
			CommonParamUtils.paramAddBDInfo(map);
		}
		return map;
	}

	/**
	 * Checks run in order, so an empty phone shows only its own toast even when the agreement is
	 * also missing. A missing agreement is additionally tracked as a click event.
	 */
	public final boolean isPhoneInputValid(String phone, boolean agree) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(getResString("gsc_string_tip_phone_input"));
			return false;
		}
		else if (!agree) {
			ToastUtils.showToast(getResString("gsc_string_tip_terms"));

			EventTracker.track("phone_login", "agree_protocol", EventType.CLICK, null);
			return false;
		}
		return true;
	}

	public final boolean isSmsInputValid(String smsCode) {

		if (TextUtils.isEmpty(smsCode)) {
			ToastUtils.showToast(getResString("gsc_string_tip_sms_input"));
			return false;
		}
		return true;
	}

	/**
	 * Resolves a string resource by name through the view's context. It needs an attached view,
	 * and both validators run only after their callers check for one.
	 */
	public final String getResString(String resName) {
		return ((PhoneLoginView) getView()).getContext().getString(
				ResourceUtil.getStringId(((PhoneLoginView) getView()).getContext(), resName));
	}

	/**
	 * Returns false for a null model or for an empty uid or access_key. For example, uid "123"
	 * with access_key "" is not saved.
	 */
	public final boolean isCanSave(UserInfoModel userInfoModel) {
		if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid)
				|| TextUtils.isEmpty(userInfoModel.access_key)) {
			return false;
		}
		return true;
	}

}
