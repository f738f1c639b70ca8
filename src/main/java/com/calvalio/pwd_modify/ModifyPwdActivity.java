/*
 * Runs a password-change screen: it binds the title bar, two password fields and their visibility
 * checkboxes, checks that both entries are non-empty and equal, and then passes the new password
 * to ModifyPwdPresenter. Alongside the password it sends the user id, ticket type, captcha key,
 * verify code and security service that the router injector stores in this activity's fields.
 * Those fields are read when submit is clicked, so they must be set by then. The presenter answers
 * through onModifyPwdSuccess or onModifyPwdFailed. Every method first asks PatchProxy whether a
 * replacement is supported and, if so, returns that result without running its own body.
 */
package com.calvalio.pwd_modify;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSEditText;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.pwd_modify.mvp.ModifyPwdPresenter;
import com.calvalio.pwd_modify.mvp.ModifyPwdView;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;
import com.base.router.facade.annotation.Route;

@Route(path = "/gsc_pwd_modify_library/ModifyPwdActivity")
public class ModifyPwdActivity extends BaseActivity<ModifyPwdPresenter> implements ModifyPwdView {
	/**
	 * Shared by every PatchProxy.proxy call in this class and passed as its redirect argument.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public GSTextView submitText;
	public ImageView backIcon;
	public ImageView closeIcon;
	public ImageView logoIcon;
	public LinearLayout logoLayout;
	public TextView titleText;

	public GSEditText confirmPwdInput;
	public GSEditText newPwdInput;
	public CheckBox pwdCheckBox;
	public CheckBox rePwdCheckBox;

	/**
	 * These five fields are filled by ModifyPwdActivity$$Router$$Autowired: the service from a
	 * router path, the strings from intent extras.
	 */
	public ISecurityService securityService;
	public String captchaKey;
	public String verifyCode;
	public String verifyTktType;
	public String userId;

	@Override
	public int initLayout() {
		// An empty argument array and int.class describe this call to the proxy; a supported
		// result is unboxed and returned instead of the layout lookup.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17066, new Class[0],
				int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// The layout is resolved by resource name at runtime rather than through a generated R
		// constant.
		return ResourceUtil.getLayoutId(mContext, "gsc_activity_modify_pwd");
	}

	@Override
	public void initView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17067, new Class[0], void.class).isSupported) {
			return;
		}
		submitText = (GSTextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_update_pwd_submit"));
		backIcon = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
		closeIcon = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
		logoIcon = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
		logoLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
		titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));

		confirmPwdInput = (GSEditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_modify_re_pwd_input"));
		newPwdInput = (GSEditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_modify_pwd_input"));
		pwdCheckBox = (CheckBox) findViewById(ResourceUtil.getId(mContext, "cb_modify_pwd"));
		rePwdCheckBox = (CheckBox) findViewById(ResourceUtil.getId(mContext, "cb_modify_re_pwd"));
		// Checked hides the password, unchecked shows it in plain text
		pwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The boolean is boxed as a Byte, 1 for checked and 0 for unchecked, because the
				// proxy takes an Object array.
				if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
						changeQuickRedirect, false, 17077, new Class[]{CompoundButton.class, boolean.class},
						void.class).isSupported) {
					return;
				}
				// Only the new-password field changes here; the confirm field has its own checkbox
				// below.
				newPwdInput.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD :
						InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
		});
		rePwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
						changeQuickRedirect, false, 17078, new Class[]{CompoundButton.class, boolean.class},
						void.class).isSupported) {
					return;
				}
				// Uses the same input-type choice as pwdCheckBox, applied to the confirm field.
				confirmPwdInput.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD :
						InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
		});
		submitText.attachToEditNotEmpty(newPwdInput, confirmPwdInput);
	}

	@Override
	public void initTitle() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17070, new Class[0], void.class).isSupported) {
			return;
		}
		// 初始化标题
		logoIcon.setVisibility(View.GONE);
		logoLayout.setVisibility(View.VISIBLE);
		titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_modify_pwd"));
	}

	@Override
	public void initEvent() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17069, new Class[0], void.class).isSupported) {
			return;
		}
		submitText.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17079,
						new Class[]{View.class}, void.class).isSupported) {
					return;
				}
				if (validatePwdInput()) {
					// A null captchaKey is sent as an empty string, while verifyCode and
					// verifyTktType are passed through unchanged, even when null.
					mPresenter.modifyPwd(userId, verifyTktType, (captchaKey == null ? "" : captchaKey),
							newPwdInput.getText().toString(),
							confirmPwdInput.getText().toString(),
							verifyCode, securityService, null, 0, ModifyPwdActivity.this);
				}
			}
		});

		backIcon.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17080,
						new Class[]{View.class}, void.class).isSupported) {
					return;
				}
				// Back only finishes this screen and sends no callback, unlike the close icon.
				finish();
			}
		});

		closeIcon.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17081,
						new Class[]{View.class}, void.class).isSupported) {
					return;
				}
				// Closing reports result code 6005 through the base class instead of simply
				// finishing.
				callbackGameAccountProtectClose("6005", "账号保护取消操作");
			}
		});
	}

	@Override
	public void setPresenter() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17068, new Class[0], void.class).isSupported) {
			return;
		}
		// The base setup runs first; attachView comes last so the presenter is already configured
		// with the page and service names before it can call back into this view.
		super.setPresenter();
		mPresenter = new ModifyPwdPresenter();
		mPresenter.setPageName(pageName);
		mPresenter.setServiceName(serviceName);
		mPresenter.attachView(this);
	}

	@Override
	public void onModifyPwdSuccess(ModifyPwdResModel response) {
		if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17073,
				new Class[]{ModifyPwdResModel.class}, void.class).isSupported) {
			return;
		}
		ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_account_modify_pwd")));
		// The stored user is deleted before the close callback, so the local record is gone by the
		// time the 6003 re-login result is reported.
		UserDbManager.getInstance().deleteUserInfo(userId);
		callbackGameAccountProtectClose("6003", "需要重新登录");
	}

	@Override
	public void onModifyPwdFail(ModifyPwdResModel response) {
		if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17072,
				new Class[]{ModifyPwdResModel.class}, void.class).isSupported) {
			return;
		}
		// The toast shows the server-supplied custom_message as it stands.
		ToastUtils.showToast(response.custom_message);
	}

	@Override
	public void onGetSmsCodeSuccess(SmsResModel response) {

	}

	@Override
	public void onGetSmsCodeFail(SmsResModel response) {

	}

	/**
	 * Checks run in order and stop at the first failure, showing one toast each time. For example,
	 * new "abc" with confirm "abd" passes both emptiness checks, fails the equality check, shows
	 * the twice-input message and returns false.
	 */
	public final boolean validatePwdInput() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17071, new Class[0],
				boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// The text is turned into a String first, so TextUtils.isEmpty sees the length of what was
		// typed.
		if (TextUtils.isEmpty(newPwdInput.getText().toString())) {
			ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_new_pwd_input")));
			return false;
		}

		if (TextUtils.isEmpty(confirmPwdInput.getText().toString())) {
			ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_new_pwd_input")));
			return false;
		}

		// The comparison is exact and case-sensitive, with no trimming, so "abc " and "abc" count
		// as different.
		if (!TextUtils.equals(newPwdInput.getText().toString(), confirmPwdInput.getText().toString())) {
			ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gsc_string_pwd_twice_input")));
			return false;
		}
		return true;
	}

}
