/*
 * Drives a phone-number login screen: the user types a number, picks a country code from
 * AreaManager's list and accepts the terms, and then the presenter is asked for an SMS code; a
 * success opens the code-entry route. The screen also lays out other login options (account,
 * visitor, Apple, WeChat, Douyin and a MORE entry) from the sorted config list, splitting them
 * into firstOptions, shown in loginContainer, and moreOptions, handed to a separate route. Clicks
 * are dispatched by view id in onCustomClicks, and each path gated on termsCheck first shows the
 * agreement dialog and continues from its close listener. Successful logins store the user through
 * userInfoService and call routeService.notifyFinish, and some error codes are routed elsewhere.
 * initEvent relies on the views found in initView and finishes by calling initData.
 */
package com.calvalio.phone_login;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.imageloader.ImageLoader;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.events.EventListener;
import com.gs.events.GsEventEmitter;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.SdkSettings;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.model.ConfigLoginOptionResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.IOneKeyLoginService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.LoginAgreementDialog;
import com.calvalio.base.utils.OAuthUtils;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.phone_login.model.SmsResModel;
import com.calvalio.phone_login.mvp.PhoneLoginPresenter;
import com.calvalio.phone_login.mvp.PhoneLoginView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Registered under the route path that other screens use to open it, and the same path
 * startAccountLogin passes on as key_from. Its presenter is a PhoneLoginPresenter, and it receives
 * the agreement checkbox's events through checked.
 */
@Route(path = "/gsc_phone_login_library/PhoneLoginActivity")
public class PhoneLoginActivity extends BaseActivity<PhoneLoginPresenter> implements PhoneLoginView, GSCheckTextView.OnCheckedListen {

    /**
     * Passed to every PatchProxy.proxy call in this class, including those in the static invoke
     * helpers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the Router injector; used only for the cached-account auto login in
     * loginWithCachedAccount.
     */
    public ICommonService commonService;

    public GSTextView nextButton;

    public ImageView backButton;

    public ImageView closeButton;

    public ImageView appleIcon;

    public ImageView accountIcon;

    public ImageView visitorIcon;

    public ImageView wechatIcon;

    public ImageView douyinIcon;

    public ImageView moreIcon;

    public RelativeLayout areaLayout;

    /**
     * Shows the "gsc_string_add" string followed by the selected country's country_id. initData
     * sets it for index 0, and the area popup sets it again for each pick.
     */
    public TextView areaCodeText;

    /**
     * Read again in onSmsCodeSuccess, so the number passed to the code screen is whatever the
     * field holds at that moment.
     */
    public EditText phoneInput;

    public GSCheckTextView termsCheck;

    /**
     * Index into AreaManager's country list. It starts at 0 to match the area code label set in
     * initData, and only the area popup changes it.
     */
    public int countryIndex = 0;

    /**
     * Turns true on the first text change, so the "input_num" event is tracked only once per
     * activity instance.
     */
    public boolean inputEdited = false;

    /**
     * These option views are inflated on their own in initView; setupLoginOptions and
     * addLoginOptionViews decide which of them join loginContainer.
     */
    public View appleView;

    public View accountView;

    public View visitorView;

    public View wechatView;

    public View douyinView;

    public View moreView;

    public LinearLayout loginContainer;

    /**
     * Injected by the Router. It is queried again at each use instead of having its answer cached,
     * so isOneKeyLoginAvailable, initData and onBackPressed each call initOneKeyLogin anew.
     */
    public IOneKeyLoginService oneKeyLoginService;

    public String fromKey;

    /**
     * Visible only when one-key login is available and the phone field is empty; clicking it tries
     * to switch to the one-key screen.
     */
    public TextView returnOneKeyText;

    public RouteProcessService routeService;

    public UserInfoService userInfoService;

    /**
     * Number of config options placed before the MORE entry. setupLoginOptions replaces it with a
     * positive configured limit, and splitLoginOptions caps the first row at three when there are
     * more than four options.
     */
    public int maxFirstOptions = 3;

    /**
     * Options placed directly in loginContainer, possibly ending with a synthetic MORE entry;
     * splitLoginOptions replaces the list, and may assign the config list itself.
     */
    public List<ConfigLoginOptionResModel> firstOptions = new LinkedList<>();

    /**
     * Options hidden behind MORE. It stays empty when everything fits in the first row, and
     * openMoreLogin sends a copy of it to the more-login route.
     */
    public List<ConfigLoginOptionResModel> moreOptions = new LinkedList<>();

    /**
     * Last login user read from UserDbManager. The auto-login failure callback reads its uid and
     * login_type, so it must stay set until that callback has finished.
     */
    public UserInfoModel cachedUser;

    /**
     * Created lazily by appendLog; takeLog returns the text and can clear it.
     */
    public StringBuilder logBuilder;

    @Override
    public int initLayout() {
        // As in every method here, a supported PatchProxy result cuts the body short; for methods
        // that return a value, the proxy's result is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15806, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The layout is looked up by resource name at runtime through ResourceUtil, like every id,
        // string and style in this class.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_phone_login");
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15808, new Class[0], void.class).isSupported) {
            return;
        }
        // The option views are inflated with a null parent, so they do not appear until addView
        // puts them into loginContainer.
        this.appleView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_apple"), null);
        this.accountView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_account"), null);
        this.visitorView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_visitor"), null);
        this.wechatView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_wechat"), null);
        this.douyinView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_douyin"), null);
        this.moreView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_more"), null);
        this.loginContainer = (LinearLayout) findViewById(ResourceUtil.getId(this.mContext, "ll_gsc_login"));
        this.nextButton = (GSTextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_phone_next"));
        this.backButton = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_back"));
        this.closeButton = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_close"));
        // Icons are looked up inside their own inflated views because those views are not yet part
        // of the activity's hierarchy, where findViewById would not find them.
        this.appleIcon = (ImageView) this.appleView.findViewById(ResourceUtil.getId(this.mContext, "iv_gsc_apple_login"));
        this.accountIcon = (ImageView) this.accountView.findViewById(ResourceUtil.getId(this.mContext, "iv_gsc_account_login"));
        this.visitorIcon = (ImageView) this.visitorView.findViewById(ResourceUtil.getId(this.mContext, "iv_gsc_visitor_login"));
        this.wechatIcon = (ImageView) this.wechatView.findViewById(ResourceUtil.getId(this.mContext, "iv_gsc_wechat_login"));
        this.douyinIcon = (ImageView) this.douyinView.findViewById(ResourceUtil.getId(this.mContext, "iv_gsc_douyin_login"));
        this.moreIcon = (ImageView) this.moreView.findViewById(ResourceUtil.getId(this.mContext, "iv_gsc_more_login"));
        TextView appleName = (TextView) this.appleView.findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_apple_name"));
        TextView accountName = (TextView) this.accountView.findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_account_name"));
        TextView visitorName = (TextView) this.visitorView.findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_visitor_name"));
        TextView wechatName = (TextView) this.wechatView.findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_wechat_name"));
        TextView douyinName = (TextView) this.douyinView.findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_douyin_name"));
        this.areaLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this.mContext, "rl_gsc_area"));
        this.phoneInput = (EditText) findViewById(ResourceUtil.getId(this.mContext, "et_gsc_phone_num"));
        this.termsCheck = (GSCheckTextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_phone_terms"));
        this.areaCodeText = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_phone_area"));
        this.returnOneKeyText = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_return_onekey"));
        // isNewUI is computed once and captured by the text watcher below, so later changes in
        // one-key availability do not change how the watcher behaves.
        boolean isNewUI = isOneKeyLoginAvailable();
        // 0 and 8 are View.VISIBLE and View.GONE.
        this.returnOneKeyText.setVisibility(isNewUI ? 0 : 8);
        this.returnOneKeyText.setOnClickListener(this.clickListener);
        this.nextButton.attachToEditNotEmpty(this.phoneInput);
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 15847, new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
                    return;
                }
                // With one-key login available, the return link shows only while the field is
                // empty: typing the first digit hides it and deleting the last one shows it again.
                if (isNewUI) {
                    PhoneLoginActivity.getReturnOneKeyView(PhoneLoginActivity.this).setVisibility(TextUtils.isEmpty(s) ? 0 : 8);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15848, new Class[]{Editable.class}, void.class).isSupported) {
                    return;
                }
                // The flag makes this fire once; any text change counts, whether typed or set from
                // code.
                if (!PhoneLoginActivity.isInputEdited(PhoneLoginActivity.this)) {
                    PhoneLoginActivity.setInputEdited(PhoneLoginActivity.this, true);
                    EventTracker.track("phone_login", "input_num", EventType.CLICK, null);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15809, new Class[0], void.class).isSupported) {
            return;
        }
        // Tracks the "login" action with an empty type and result before any listener is attached.
        trackData("login", false, "", "");
        this.nextButton.setOnClickListener(this.clickListener);
        this.backButton.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(this.clickListener);
        this.appleIcon.setOnClickListener(this.clickListener);
        this.accountIcon.setOnClickListener(this.clickListener);
        this.visitorIcon.setOnClickListener(this.clickListener);
        this.wechatIcon.setOnClickListener(this.clickListener);
        this.douyinIcon.setOnClickListener(this.clickListener);
        this.moreIcon.setOnClickListener(this.clickListener);
        this.areaLayout.setOnClickListener(this.clickListener);
        this.termsCheck.setOnCheckedListen(this);
        // initData runs last because it adds option views to loginContainer and sets the area
        // label, both of which need the views found in initView.
        initData();
    }

    /**
     * True only when all three service checks pass. They run in order and stop at the first false,
     * so initOneKeyLogin is not called when enableShowChangeBtn is false.
     */
    public final boolean isOneKeyLoginAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15807, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!this.oneKeyLoginService.enableShowChangeBtn()) {
            return false;
        }
        if (!this.oneKeyLoginService.initOneKeyLogin(this)) {
            return false;
        }
        if (!this.oneKeyLoginService.validShowOneKeyLogin(this)) {
            return false;
        }
        return true;
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15813, new Class[0], void.class).isSupported) {
            return;
        }
        setupLoginOptions();
        // Back is shown when OAuthUtils reports a login for the given package or when one-key
        // login can be shown, the same two cases onBackPressed acts on. Unlike
        // isOneKeyLoginAvailable, this check does not consult enableShowChangeBtn.
        if (OAuthUtils.isLogin("tv.danmaku.bili") || (this.oneKeyLoginService.initOneKeyLogin(this) && this.oneKeyLoginService.validShowOneKeyLogin(this))) {
            this.backButton.setVisibility(0);
        } else {
            this.backButton.setVisibility(8);
        }
        // The label starts from the first country, which matches countryIndex's initial 0. An
        // empty country list makes get(0) throw here.
        String text = getString(ResourceUtil.getStringId(this.mContext, "gsc_string_add")) + ((CountryModel) AreaManager.getInstance().getCountryList().get(0)).country_id;
        this.areaCodeText.setText(text);
        // Each call of initData registers another event listener.
        registerMoreLoginCallback();
    }

    @Override
    public void onCustomClicks(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15815, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Tracking params come from the same checks used below: an empty number gives result 0
        // with code 0, unticked terms give result 0 with code 2, and otherwise result is 1.
        if (v.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_phone_next")) {
            final TrackParamsBuilder trackBuilder = new TrackParamsBuilder();
            if (TextUtils.isEmpty(this.phoneInput.getText().toString())) {
                trackBuilder.put("result", "0").put("code", "0");
            } else if (!this.termsCheck.isChecked()) {
                trackBuilder.put("result", "0").put("code", "2");
            } else {
                trackBuilder.put("result", "1");
            }
            // An empty number only shows a toast: no event is tracked and no request is sent.
            if (TextUtils.isEmpty(this.phoneInput.getText().toString())) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gsc_string_tip_phone_input")));
            } else if (!this.termsCheck.isChecked()) {
                // With the terms unticked, the SMS request goes out from the dialog's close
                // listener, and the "next_step" event then carries the code 2 params built above.
                LoginAgreementDialog.showLicenseDialog(this.termsCheck, "phone_login", new CommonDialog.OnCloseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 15850, new Class[]{Dialog.class, int.class}, void.class).isSupported) {
                            return;
                        }
                        EventTracker.track("phone_login", "next_step", EventType.CLICK, trackBuilder.build());
                        // The number and countryIndex are read when the dialog closes, not when
                        // the button was pressed.
                        PhoneLoginActivity.this.mPresenter.requestSmsCode("login", PhoneLoginActivity.getPhoneInput(PhoneLoginActivity.this).getText().toString(), ((CountryModel) AreaManager.getInstance().getCountryList().get(PhoneLoginActivity.getCountryIndex(PhoneLoginActivity.this))).country_id, true);
                    }
                });
            } else {
                EventTracker.track("phone_login", "next_step", EventType.CLICK, trackBuilder.build());
                // Sends the "login" purpose with the typed number and the country_id at
                // countryIndex.
                this.mPresenter.requestSmsCode("login", this.phoneInput.getText().toString(), ((CountryModel) AreaManager.getInstance().getCountryList().get(this.countryIndex)).country_id, true);
            }
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "iv_gs_title_back")) {
            onBackPressed();
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_return_onekey")) {
            // isOneKeyLoginAvailable is evaluated here for tracking and again below for the
            // decision, and each call reruns the three service checks.
            EventTracker.track("phone_login", "own_number", EventType.CLICK, new TrackParamsBuilder().put("is_new_ui", isOneKeyLoginAvailable() ? "1" : "0").put("gsc_phone_auth_abtest_switch", this.oneKeyLoginService.enableShowChangeBtn() ? "1" : "0").build());
            if (isOneKeyLoginAvailable()) {
                // finishAll runs before toOneKeyActivity, which still receives this activity as
                // its argument.
                finishAll();
                this.oneKeyLoginService.toOneKeyActivity(this);
                return;
            }
            // When one-key login is not available, a fixed toast is shown and the screen stays
            // open.
            ToastUtils.showToast("手机号认证服务失败，请稍后重试");
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "iv_gs_title_close")) {
            EventTracker.track("phone_login", "close", EventType.CLICK, null);
            callback2GameClose();
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "iv_gsc_douyin_login")) {
            loginByDouyin();
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "iv_gsc_wechat_login")) {
            loginByWechat();
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "iv_gsc_apple_login")) {
            startAppleLogin();
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "iv_gsc_account_login")) {
            startAccountLogin();
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "iv_gsc_visitor_login")) {
            // Visitor login also needs the terms; after the dialog, invokeAutoLogin reaches
            // loginWithCachedAccount, the same method used when the box is ticked.
            if (!this.termsCheck.isChecked()) {
                LoginAgreementDialog.showLicenseDialog(this.termsCheck, "phone_login", false, new CommonDialog.OnCloseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 15851, new Class[]{Dialog.class, int.class}, void.class).isSupported) {
                            return;
                        }
                        PhoneLoginActivity.invokeAutoLogin(PhoneLoginActivity.this);
                    }
                });
            } else {
                loginWithCachedAccount();
            }
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "rl_gsc_area")) {
            // Shows the country popup at offsets -17, -58 from areaLayout with the "gsc_pop_anim"
            // style; the chosen position indexes the same country list.
            PopWindowUtils.getInstance().makePopupWindowForCity(this.mContext, AreaManager.getInstance().getCountryList()).showLocationWithAnimation(this.mContext, this.areaLayout, -17, -58, ResourceUtil.getStyleId(this.mContext, "gsc_pop_anim")).setOnClickListener(new PopWindowUtils.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void click(int position) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 15852, new Class[]{int.class}, void.class).isSupported) {
                        return;
                    }
                    // countryIndex is set before the label so that later SMS requests and
                    // onSmsCodeSuccess use the chosen country. position is used as an index into
                    // getCountryList without a range check.
                    PhoneLoginActivity.setCountryIndex(PhoneLoginActivity.this, position);
                    PhoneLoginActivity.getAreaCodeText(PhoneLoginActivity.this).setText(PhoneLoginActivity.this.getString(ResourceUtil.getStringId(PhoneLoginActivity.getAppContext(PhoneLoginActivity.this), "gsc_string_add")) + ((CountryModel) AreaManager.getInstance().getCountryList().get(position)).country_id);
                }
            });
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "iv_gsc_more_login")) {
            openMoreLogin();
        }
    }

    /**
     * Acts in only two cases, with the OAuth login taking precedence over one-key login. In any
     * other case this override neither calls super nor finishes, so pressing back leaves the
     * screen open.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15824, new Class[0], void.class).isSupported) {
            return;
        }
        if (OAuthUtils.isLogin("tv.danmaku.bili")) {
            trackData("return", true, "bili", "");
            finishAll();
            Router.getInstance().build("/gsc_oauth_login_library/OAuthLoginActivity").navigation(this);
        } else if (this.oneKeyLoginService.initOneKeyLogin(this) && this.oneKeyLoginService.validShowOneKeyLogin(this)) {
            trackData("return", true, "oneKey", "");
            finishAll();
            this.oneKeyLoginService.toOneKeyActivity(this);
        }
    }

    /**
     * Tries an auto login with the last stored user, and with none stored calls the presenter's
     * touristLogin instead. The loading dialog shown before doAutoLogin is hidden in onComplete.
     */
    public final void loginWithCachedAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15816, new Class[0], void.class).isSupported) {
            return;
        }
        // Type "1" is tracked before the lookup, whichever branch follows.
        trackData("choose_account_type", true, "1", "");
        this.cachedUser = UserDbManager.getInstance().getLastLoginUser();
        if (this.cachedUser != null) {
            showDialog();
            this.commonService.doAutoLogin(this.cachedUser, this.mContext, new InAutoLoginCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(UserInfoModel userInfoModel) {
                    if (PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 15853, new Class[]{UserInfoModel.class}, void.class).isSupported) {
                        return;
                    }
                    PhoneLoginActivity.this.onTouristLoginSuccess(userInfoModel);
                }

                @Override
                public void onFailed(UserInfoModel userInfoModel, boolean needFailover) {
                    if (PatchProxy.proxy(new Object[]{userInfoModel, Byte.valueOf(needFailover ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15854, new Class[]{UserInfoModel.class, boolean.class}, void.class).isSupported) {
                        return;
                    }
                    // The code is compared as the string "-101". In that case the cached user is
                    // deleted from both user-info and account storage and its custom_message is
                    // shown, and onTouristLoginFailed is not called.
                    if (TextUtils.equals(String.valueOf(-101), userInfoModel.code)) {
                        PhoneLoginActivity.this.logData("login", "auto_login", "0", PhoneLoginActivity.this.cachedUser, userInfoModel.code, userInfoModel.message, PhoneLoginActivity.this.cachedUser.login_type, CommonTools.checkLoginStatusForRenewal3(PhoneLoginActivity.this.cachedUser), CommonTools.checkLoginStatusForRenewal2(PhoneLoginActivity.this.cachedUser), "0");
                        ToastUtils.showToast(userInfoModel.custom_message);
                        UserDbManager.getInstance().deleteUserInfo(PhoneLoginActivity.this.cachedUser.uid);
                        UserDbManager.getInstance().deleteAccount(PhoneLoginActivity.this.cachedUser.uid);
                    } else if ((TextUtils.equals(String.valueOf(60005), userInfoModel.code) || TextUtils.equals(String.valueOf(60006), userInfoModel.code) || TextUtils.equals(String.valueOf(-11), userInfoModel.code) || needFailover) && SdkSettings.getInstance().isCacheLoginEnabled()) {
                        // Fall back on the locally cached user info when the server cannot be reached
                        UserInfoModel data = UserInfoUtils.getCacheUserInfo(PhoneLoginActivity.getActivityContext(PhoneLoginActivity.this), PhoneLoginActivity.this.cachedUser.uid);
                        // The cached copy counts as a success only when it exists, and it is
                        // logged with a final flag of "1". Without it, the server's failure model
                        // goes to onTouristLoginFailed.
                        if (data != null) {
                            PhoneLoginActivity.this.logData("login", "auto_login", "1", data, data.code, data.message, data.login_type, CommonTools.checkLoginStatusForRenewal3(data), CommonTools.checkLoginStatusForRenewal2(data), "1");
                            PhoneLoginActivity.this.onTouristLoginSuccess(data);
                            return;
                        }
                        PhoneLoginActivity.this.onTouristLoginFailed(userInfoModel);
                    } else {
                        // Reached for any other code, and also for 60005, 60006, -11 or
                        // needFailover when SdkSettings has cache login disabled.
                        PhoneLoginActivity.this.onTouristLoginFailed(userInfoModel);
                    }
                }

                @Override
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15855, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // Pairs with the showDialog call made before doAutoLogin.
                    PhoneLoginActivity.this.hideDialog();
                }
            });
            return;
        }
        // No stored user, so no dialog is shown here and the presenter's touristLogin is called.
        this.mPresenter.touristLogin();
    }

    /**
     * Also called from the auto-login callbacks, both for a server success and for the cached-copy
     * fallback. The order is: track type "1" result "1", log, finishAll, store the user, then
     * notify routeService.
     */
    @Override
    public void onTouristLoginSuccess(UserInfoModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 15820, new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        trackData("login", false, "1", "1");
        logData("login", "tourist_login", "1", model, model.code, model.message);
        finishAll();
        this.userInfoService.setUserInfo(model);
        this.routeService.notifyFinish();
    }

    @Override
    public void onTouristLoginFailed(UserInfoModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 15821, new Class[]{UserInfoModel.class}, void.class).isSupported) {
            return;
        }
        trackData("login", false, "1", "2");
        logData("login", "tourist_login", "0", model, model.code, model.custom_message);
        // Code 500001, and 500051 with a non-empty message, store the model and notify
        // routeService like a success, but unlike onTouristLoginSuccess they do not call
        // finishAll.
        if (TextUtils.equals(String.valueOf(500001), model.code)) {
            this.userInfoService.setUserInfo(model);
            this.routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), model.code) && !TextUtils.isEmpty(model.message)) {
            this.userInfoService.setUserInfo(model);
            this.routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), model.code)) {
            // Code 500101 opens the unregister waiting-period screen with the model as a
            // parcelable; every other code only shows custom_message.
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity").withParcelable("model", model).navigation();
        } else {
            ToastUtils.showToast(model.custom_message);
        }
    }

    public final void startAppleLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15826, new Class[0], void.class).isSupported) {
            return;
        }
        // When unticked, only the Apple "start" event is tracked after the dialog, not the
        // "phone_login" click event that the ticked path also sends.
        if (!this.termsCheck.isChecked()) {
            LoginAgreementDialog.showLicenseDialog(this.termsCheck, "phone_login", false, new CommonDialog.OnCloseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(Dialog dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 15857, new Class[]{Dialog.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    EventTracker.track("apple_login", "start", EventType.API, null);
                    Router.getInstance().build("/gsc_apple_library/AppleLoginWebActivity").navigation(PhoneLoginActivity.this);
                }
            });
        } else {
            EventTracker.track("apple_login", "start", EventType.API, null);
            EventTracker.track("phone_login", "apple_login", EventType.CLICK, null);
            Router.getInstance().build("/gsc_apple_library/AppleLoginWebActivity").navigation(this);
        }
    }

    /**
     * Called only once the terms are accepted: directly from loginByWechat, or from its dialog
     * through invokeWechatStart.
     */
    public final void startWechatLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15829, new Class[0], void.class).isSupported) {
            return;
        }
        EventTracker.track("wechat_login", "start", EventType.API, null);
        EventTracker.track("phone_login", "wechat_login", EventType.CLICK, null);
        this.mPresenter.wechatLogin();
    }

    public final void startDouyinLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15830, new Class[0], void.class).isSupported) {
            return;
        }
        EventTracker.track("douyin_login", "start", EventType.API, null);
        EventTracker.track("phone_login", "douyin_login", EventType.CLICK, null);
        this.mPresenter.douYinLogin();
    }

    /**
     * Same gate as loginByWechat. Both paths end in startDouyinLogin, so the Douyin events are
     * tracked either way.
     */
    public final void loginByDouyin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15828, new Class[0], void.class).isSupported) {
            return;
        }
        if (!this.termsCheck.isChecked()) {
            LoginAgreementDialog.showLicenseDialog(this.termsCheck, "phone_login", false, new CommonDialog.OnCloseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(Dialog dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 15859, new Class[]{Dialog.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    PhoneLoginActivity.invokeDouyinStart(PhoneLoginActivity.this);
                }
            });
        } else {
            startDouyinLogin();
        }
    }

    public final void loginByWechat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15827, new Class[0], void.class).isSupported) {
            return;
        }
        if (!this.termsCheck.isChecked()) {
            LoginAgreementDialog.showLicenseDialog(this.termsCheck, "phone_login", false, new CommonDialog.OnCloseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(Dialog dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 15858, new Class[]{Dialog.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    PhoneLoginActivity.invokeWechatStart(PhoneLoginActivity.this);
                }
            });
        } else {
            startWechatLogin();
        }
    }

    /**
     * Sends a copy of moreOptions as a new ArrayList, the list type the parcelable-array extra
     * takes, while the field is a LinkedList. There is no terms check here; the methods that the
     * "more_login_callback" listener calls do their own.
     */
    public final void openMoreLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15831, new Class[0], void.class).isSupported) {
            return;
        }
        EventTracker.track("phone_login", "more_login", EventType.CLICK, null);
        Router.getInstance().build("/gsc_phone_login_library/MoreLoginActivity").withParcelableArrayList("more_login_options", new ArrayList<>(this.moreOptions)).navigation();
    }

    /**
     * key_from carries this screen's route path, under the same extra name the injector reads into
     * fromKey.
     */
    public final void startAccountLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15825, new Class[0], void.class).isSupported) {
            return;
        }
        if (!this.termsCheck.isChecked()) {
            LoginAgreementDialog.showLicenseDialog(this.termsCheck, "phone_login", false, new CommonDialog.OnCloseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(Dialog dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 15856, new Class[]{Dialog.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    // After the dialog, the account route opens without the "account_login" click
                    // event that the ticked path tracks.
                    Router.getInstance().build("/gsc_account_login_library/AccountLoginActivity").withString("key_from", "/gsc_phone_login_library/PhoneLoginActivity").navigation(PhoneLoginActivity.this);
                }
            });
        } else {
            EventTracker.track("phone_login", "account_login", EventType.CLICK, null);
            Router.getInstance().build("/gsc_account_login_library/AccountLoginActivity").withString("key_from", "/gsc_phone_login_library/PhoneLoginActivity").navigation(this);
        }
    }

    /**
     * super runs first, then the presenter is created, given the page and service names, and
     * attached to this view. mPresenter stays unset until this runs, and requestSmsCode and the
     * login starters depend on it.
     */
    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15814, new Class[0], void.class).isSupported) {
            return;
        }
        super.setPresenter();
        this.mPresenter = new PhoneLoginPresenter();
        this.mPresenter.setPageName(this.pageName);
        this.mPresenter.setServiceName(this.serviceName);
        this.mPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15805, new Class[0], void.class).isSupported) {
            return;
        }
        // The "start" and "page" events are tracked on every resume, including returns from other
        // screens, and the page event reruns the one-key checks.
        super.onResume();
        EventTracker.track("phone_login", "start", EventType.API, null);
        EventTracker.track("phone_login", "page", EventType.VIEW, new TrackParamsBuilder().put("is_new_ui", isOneKeyLoginAvailable() ? "1" : "0").put("gsc_phone_auth_abtest_switch", this.oneKeyLoginService.enableShowChangeBtn() ? "1" : "0").build());
    }

    @Override
    public void onSmsCodeSuccess(SmsResModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 15818, new Class[]{SmsResModel.class}, void.class).isSupported) {
            return;
        }
        EventTracker.track("phone_login", "verify_code_page", EventType.VIEW, new TrackParamsBuilder().put("is_new_ui", isOneKeyLoginAvailable() ? "1" : "0").put("gsc_phone_auth_abtest_switch", this.oneKeyLoginService.enableShowChangeBtn() ? "1" : "0").build());
        ToastUtils.showToast(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_sms_tip")));
        // mobile and country_code are read from the field and the index now, not taken from the
        // values passed to requestSmsCode.
        Router.getInstance().build("/gsc_phone_login_library/SmsCodeActivity").withString("mobile", this.phoneInput.getText().toString()).withString("country_code", ((CountryModel) AreaManager.getInstance().getCountryList().get(this.countryIndex)).country_id).withString("captcha_key", model.captcha_key).navigation(this);
    }

    /**
     * Logs with a null user and shows the server's custom_message; the screen stays open.
     */
    @Override
    public void onSmsCodeFailed(SmsResModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 15819, new Class[]{SmsResModel.class}, void.class).isSupported) {
            return;
        }
        logData("sms", "phone_login", "0", null, model.code, model.custom_message);
        ToastUtils.showToast(model.custom_message);
    }

    /**
     * type 1 is the agreement tick, and 2 to 5 open protocol pages. Types 2 and 3 also track a
     * protocol event with type "1" or "2", while 4 and 5 do not, and any other value does nothing.
     * Type 5 maps to the fourth URL and 4 to the third.
     */
    @Override
    public void checked(int type) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 15835, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (1 == type) {
            EventTracker.track("phone_login", "agree_protocol", EventType.CLICK, null);
        } else if (type == 2) {
            showWebContainer(SdkSettings.getInstance().getFirstProtocolUrl());
            EventTracker.track("phone_login", "protocol", EventType.CLICK, new TrackParamsBuilder().put("type", "1").build());
        } else if (type == 3) {
            showWebContainer(SdkSettings.getInstance().getSecondProtocolUrl());
            EventTracker.track("phone_login", "protocol", EventType.CLICK, new TrackParamsBuilder().put("type", "2").build());
        } else if (type == 5) {
            showWebContainer(SdkSettings.getInstance().getFourthProtocolUrl());
        } else if (type == 4) {
            showWebContainer(SdkSettings.getInstance().getThirdProtocolUrl());
        }
    }

    /**
     * Shows the web container fragment as a dialog for the given URL. The navigation result is
     * cast to DialogFragment, and any Throwable, such as a null result or a wrong type, is
     * swallowed, so the checkbox callback never throws from here.
     */
    public final void showWebContainer(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15836, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            ((DialogFragment) Router.getInstance().build("/gsc_web/ContainerFragment").withString("url", url).withString("auto_params", String.valueOf(true)).withString("enable_close", String.valueOf(true)).withString("toolbar", String.valueOf(true)).withString("web_size", "1").withString("container_input_method_ifx", "false").navigation()).show(getFragmentManager(), "WebContainerFragment");
        } catch (Throwable th) {
        }
    }

    /**
     * Type "8" is logged as wechat_login, the same "8" that registerMoreLoginCallback maps to
     * WeChat, and any other value as douyin_login. A null type throws at type.equals.
     */
    @Override
    public void onThirdPartyLoginSuccess(UserInfoModel model, String type) {
        if (PatchProxy.proxy(new Object[]{model, type}, this, changeQuickRedirect, false, 15822, new Class[]{UserInfoModel.class, String.class}, void.class).isSupported) {
            return;
        }
        trackData("login", false, type, "1");
        logData("login", type.equals("8") ? "wechat_login" : "douyin_login", "1", model, model.code, model.message);
        finishAll();
        this.userInfoService.setUserInfo(model);
        this.routeService.notifyFinish();
    }

    /**
     * Tracks result "2" and logs custom_message; a null type throws at type.equals, as in the
     * success path.
     */
    @Override
    public void onThirdPartyLoginFailed(UserInfoModel model, String type) {
        String errMsg;
        if (PatchProxy.proxy(new Object[]{model, type}, this, changeQuickRedirect, false, 15823, new Class[]{UserInfoModel.class, String.class}, void.class).isSupported) {
            return;
        }
        trackData("login", false, type, "2");
        logData("login", type.equals("8") ? "wechat_login" : "douyin_login", "0", model, model.code, model.custom_message);
        // Compared with onTouristLoginFailed, 500031 is added to the codes that store the model
        // and notify routeService. None of these branches calls finishAll.
        if (TextUtils.equals(String.valueOf(500001), model.code)) {
            this.userInfoService.setUserInfo(model);
            this.routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), model.code)) {
            this.userInfoService.setUserInfo(model);
            this.routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), model.code) && !TextUtils.isEmpty(model.message)) {
            this.userInfoService.setUserInfo(model);
            this.routeService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), model.code)) {
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity").withParcelable("model", model).navigation();
        } else {
            // The toast shows both the code and the message, with a fixed fallback text when
            // custom_message is empty; any failure to build or show the toast is swallowed.
            try {
                if (TextUtils.isEmpty(model.custom_message)) {
                    errMsg = "第三方登录失败";
                } else {
                    errMsg = model.custom_message;
                }
                Toast.makeText(getApplicationContext(), "code=" + model.code + ",msg=" + errMsg, Toast.LENGTH_LONG).show();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * type goes into the map only for choose_account_type, login and return, and result only for
     * login, layout and fragment_layout. For example, trackData("login", false, "1", "2") gives
     * {type=1, result=2}, while "layout" gives only result. The map is then forwarded to the
     * six-argument trackData with fixed library and page names and "3".
     */
    public final void trackData(String action, boolean updateState, String customParam, String customResult) {
        if (PatchProxy.proxy(new Object[]{action, Byte.valueOf(updateState ? (byte) 1 : (byte) 0), customParam, customResult}, this, changeQuickRedirect, false, 15834, new Class[]{String.class, boolean.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        HashMap<String, String> customMap = new HashMap<>();
        if (TextUtils.equals(action, "choose_account_type") || TextUtils.equals(action, "login") || TextUtils.equals(action, "return")) {
            customMap.put("type", customParam);
        }
        if (TextUtils.equals(action, "login") || TextUtils.equals(action, "layout") || TextUtils.equals(action, "fragment_layout")) {
            customMap.put("result", customResult);
        }
        trackData("gsc_phone_login_library", "phone_login", action, updateState, "3", customMap);
    }

    @Override
    public void finishAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15817, new Class[0], void.class).isSupported) {
            return;
        }
        super.finishAll();
    }

    /**
     * Each call adds a new listener for the "more_login_callback" event on the shared
     * GsEventEmitter.
     */
    public final void registerMoreLoginCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15837, new Class[0], void.class).isSupported) {
            return;
        }
        GsEventEmitter.getInstance().on("more_login_callback", new EventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEvent(Object... params) {
                if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 15849, new Class[]{Object[].class}, void.class).isSupported) {
                    return;
                }
                if (params != null && params.length > 0) {
                    // The first parameter is cast to String, so any other type throws
                    // ClassCastException; null or empty strings are ignored.
                    String typeStr = (String) params[0];
                    if (!TextUtils.isEmpty(typeStr)) {
                        int option = -1;
                        // The case labels are String.hashCode values, which for a one-character
                        // string equal its char code ('2' is 50, '4' is 52, '8' is 56, '9' is 57).
                        // The equals checks reject other strings that share a hash, and unmatched
                        // types leave option at -1.
                        switch (typeStr.hashCode()) {
                            case 50:
                                if (typeStr.equals("2")) {
                                    option = 0;
                                    break;
                                }
                                break;
                            case 52:
                                if (typeStr.equals("4")) {
                                    option = 1;
                                    break;
                                }
                                break;
                            case 56:
                                if (typeStr.equals("8")) {
                                    option = 2;
                                    break;
                                }
                                break;
                            case 57:
                                if (typeStr.equals("9")) {
                                    option = 3;
                                    break;
                                }
                                break;
                        }
                        // "2" starts account login, "4" Apple, "8" WeChat and "9" Douyin. Each
                        // target method checks termsCheck itself before going on.
                        switch (option) {
                            case 0:
                                PhoneLoginActivity.invokeAccountLogin(PhoneLoginActivity.this);
                                return;
                            case 1:
                                PhoneLoginActivity.invokeAppleLogin(PhoneLoginActivity.this);
                                return;
                            case 2:
                                PhoneLoginActivity.invokeWechatLogin(PhoneLoginActivity.this);
                                return;
                            case 3:
                                PhoneLoginActivity.invokeLoginByDouyin(PhoneLoginActivity.this);
                                return;
                            default:
                                return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Phone login results are not acted on in this screen; these two methods only fulfil the view
     * interface.
     */
    @Override
    public void onPhoneLoginFailed(UserInfoModel model) {
    }

    @Override
    public void onPhoneLoginSuccess(UserInfoModel model) {
    }

    /**
     * Must run after initView, since it adds views to loginContainer. It reads the option limit,
     * then either shows the account entry alone or splits and adds the configured options.
     */
    public final void setupLoginOptions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15810, new Class[0], void.class).isSupported) {
            return;
        }
        // A non-empty limit is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException; zero or negative values keep the default of 3.
        if (!TextUtils.isEmpty(GSCBaseConfig.getInstance().getLimitLoginOption())) {
            int configLimit = Integer.parseInt(GSCBaseConfig.getInstance().getLimitLoginOption());
            if (configLimit > 0) {
                this.maxFirstOptions = configLimit;
            }
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and each added view gets a weight of 1.0.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        List<ConfigLoginOptionResModel> remoteOptions = GSCBaseConfig.getInstance().getSortedLoginOptions();
        // With no config options, only the account view is added and the visitor view is hidden,
        // and no layout event is tracked.
        if (remoteOptions == null || remoteOptions.size() < 1) {
            this.loginContainer.addView(this.accountView, lp);
            this.visitorView.setVisibility(8);
            return;
        }
        splitLoginOptions();
        addLoginOptionViews(lp);
        // takeLog(true) sends the split and add log as the layout result and empties logBuilder
        // afterwards.
        trackData("layout", false, "", takeLog(true));
    }

    /**
     * Fills firstOptions and moreOptions from the sorted config list, appending a synthetic MORE
     * entry to firstOptions whenever some options are moved behind it.
     */
    public final void splitLoginOptions() {
        List<ConfigLoginOptionResModel> loginOptions;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15811, new Class[0], void.class).isSupported) {
            return;
        }
        loginOptions = GSCBaseConfig.getInstance().getSortedLoginOptions();
        // The list is fetched again rather than passed in; setupLoginOptions has already returned
        // early on a null or empty list.
        int size = loginOptions.size();
        ConfigLoginOptionResModel moreOption = new ConfigLoginOptionResModel();
        moreOption.loginType = "MORE";
        try {
            // Options beyond the limit go behind a "more" entry; at most three are shown when there are more than four
            if (size <= 4) {
                // With size 4 and limit 3, the first three options plus MORE are shown and one
                // goes behind MORE. With size 3 and limit 3, all three are shown and no MORE is
                // added.
                if (size > this.maxFirstOptions) {
                    this.firstOptions = new LinkedList<>(loginOptions.subList(0, this.maxFirstOptions));
                    this.firstOptions.add(moreOption);
                    this.moreOptions = new LinkedList<>(loginOptions.subList(this.maxFirstOptions, size));
                } else {
                    // The sorted list is used as it is, and moreOptions keeps its empty initial
                    // value.
                    this.firstOptions = loginOptions;
                }
            } else if (size <= this.maxFirstOptions || this.maxFirstOptions >= 4) {
                // Reached with more than four options when the limit is at least 4 or covers the
                // whole list. The first row is then fixed at three plus MORE; for example, size 6
                // with limit 10 gives 3 + MORE, with 3 in moreOptions.
                this.firstOptions = new LinkedList<>(loginOptions.subList(0, 3));
                this.firstOptions.add(moreOption);
                this.moreOptions = new LinkedList<>(loginOptions.subList(3, size));
            } else {
                // Here the limit is below both 4 and size; for example, size 6 with limit 2 gives
                // 2 + MORE, with 4 in moreOptions.
                this.firstOptions = new LinkedList<>(loginOptions.subList(0, this.maxFirstOptions));
                this.firstOptions.add(moreOption);
                this.moreOptions = new LinkedList<>(loginOptions.subList(this.maxFirstOptions, size));
            }
            appendLog("limit=", String.valueOf(this.maxFirstOptions), "orgSize=", String.valueOf(size), "firstOptions=", String.valueOf(this.firstOptions.size()), "secondOptions=", String.valueOf(this.moreOptions.size()));
        } catch (Exception e) {
            appendLog("Exception=", e.toString());
        }
    }

    /**
     * Adds one view per entry in firstOptions, in order. DOUYIN and WECHAT are added only if
     * isLoginTypeAvailable; APPLE, ACCT, VISITOR and MORE are always added; other types are
     * skipped.
     */
    public final void addLoginOptionViews(LinearLayout.LayoutParams lp) {
        if (PatchProxy.proxy(new Object[]{lp}, this, changeQuickRedirect, false, 15812, new Class[]{LinearLayout.LayoutParams.class}, void.class).isSupported) {
            return;
        }
        // Each view object can have only one parent, so a type repeated in firstOptions makes the
        // second addView throw IllegalStateException.
        for (int i = 0; i < this.firstOptions.size(); i++) {
            ConfigLoginOptionResModel option = this.firstOptions.get(i);
            if (TextUtils.equals("DOUYIN", option.loginType)) {
                if (GSCBaseConfig.getInstance().isLoginTypeAvailable(option.loginType)) {
                    // A config icon URL is loaded with the bundled drawable as its placeholder;
                    // without a URL, the icon from the inflated layout stays.
                    if (!TextUtils.isEmpty(option.icon)) {
                        ImageLoader.getInstance(this.mContext).load(option.icon).placeHolder(ResourceUtil.getDrawableId(this.mContext, "gsc_ic_douyin")).into(this.douyinIcon);
                    }
                    this.loginContainer.addView(this.douyinView, lp);
                    appendLog("addV:", "DOUYIN");
                }
            } else if (TextUtils.equals("WECHAT", option.loginType)) {
                if (GSCBaseConfig.getInstance().isLoginTypeAvailable(option.loginType)) {
                    if (!TextUtils.isEmpty(option.icon)) {
                        ImageLoader.getInstance(this.mContext).load(option.icon).placeHolder(ResourceUtil.getDrawableId(this.mContext, "gsc_ic_wechat")).into(this.wechatIcon);
                    }
                    this.loginContainer.addView(this.wechatView, lp);
                    appendLog("addV:", "WECHAT");
                }
            } else if (TextUtils.equals("APPLE", option.loginType)) {
                if (!TextUtils.isEmpty(option.icon)) {
                    ImageLoader.getInstance(this.mContext).load(option.icon).placeHolder(ResourceUtil.getDrawableId(this.mContext, "gsc_ic_apple")).into(this.appleIcon);
                }
                this.loginContainer.addView(this.appleView, lp);
                appendLog("addV:", "APPLE");
            } else if (TextUtils.equals("ACCT", option.loginType)) {
                if (!TextUtils.isEmpty(option.icon)) {
                    ImageLoader.getInstance(this.mContext).load(option.icon).placeHolder(ResourceUtil.getDrawableId(this.mContext, "gsc_ic_account")).into(this.accountIcon);
                }
                this.loginContainer.addView(this.accountView, lp);
                appendLog(",addV:", "ACCT");
            } else if (TextUtils.equals("VISITOR", option.loginType)) {
                if (!TextUtils.isEmpty(option.icon)) {
                    ImageLoader.getInstance(this.mContext).load(option.icon).placeHolder(ResourceUtil.getDrawableId(this.mContext, "gsc_ic_visitor")).into(this.visitorIcon);
                }
                // Unlike the other types, VISITOR adds no log entry.
                this.loginContainer.addView(this.visitorView, lp);
            } else if (TextUtils.equals("MORE", option.loginType)) {
                this.loginContainer.addView(this.moreView, lp);
                appendLog("addV:", "MORE");
            }
        }
    }

    /**
     * Static accessors that the anonymous listeners use to read and write this activity's fields;
     * the setters return the value they stored.
     */
    public static boolean setInputEdited(PhoneLoginActivity phoneLoginActivity, boolean z) {
        phoneLoginActivity.inputEdited = z;
        return z;
    }

    public static TextView getReturnOneKeyView(PhoneLoginActivity phoneLoginActivity) {
        return phoneLoginActivity.returnOneKeyText;
    }

    public static boolean isInputEdited(PhoneLoginActivity phoneLoginActivity) {
        return phoneLoginActivity.inputEdited;
    }

    /**
     * Static wrappers through which the anonymous callbacks call the final login methods; each
     * also passes through PatchProxy first.
     */
    public static void invokeLoginByDouyin(PhoneLoginActivity phoneLoginActivity) {
        if (PatchProxy.proxy(new Object[]{phoneLoginActivity}, null, changeQuickRedirect, true, 15842, new Class[]{PhoneLoginActivity.class}, void.class).isSupported) {
            return;
        }
        phoneLoginActivity.loginByDouyin();
    }

    public static void invokeWechatLogin(PhoneLoginActivity phoneLoginActivity) {
        if (PatchProxy.proxy(new Object[]{phoneLoginActivity}, null, changeQuickRedirect, true, 15843, new Class[]{PhoneLoginActivity.class}, void.class).isSupported) {
            return;
        }
        phoneLoginActivity.loginByWechat();
    }

    public static void invokeAppleLogin(PhoneLoginActivity phoneLoginActivity) {
        if (PatchProxy.proxy(new Object[]{phoneLoginActivity}, null, changeQuickRedirect, true, 15844, new Class[]{PhoneLoginActivity.class}, void.class).isSupported) {
            return;
        }
        phoneLoginActivity.startAppleLogin();
    }

    public static void invokeAccountLogin(PhoneLoginActivity phoneLoginActivity) {
        if (PatchProxy.proxy(new Object[]{phoneLoginActivity}, null, changeQuickRedirect, true, 15845, new Class[]{PhoneLoginActivity.class}, void.class).isSupported) {
            return;
        }
        phoneLoginActivity.startAccountLogin();
    }

    public static EditText getPhoneInput(PhoneLoginActivity phoneLoginActivity) {
        return phoneLoginActivity.phoneInput;
    }

    public static int getCountryIndex(PhoneLoginActivity phoneLoginActivity) {
        return phoneLoginActivity.countryIndex;
    }

    public static void invokeAutoLogin(PhoneLoginActivity phoneLoginActivity) {
        if (PatchProxy.proxy(new Object[]{phoneLoginActivity}, null, changeQuickRedirect, true, 15839, new Class[]{PhoneLoginActivity.class}, void.class).isSupported) {
            return;
        }
        phoneLoginActivity.loginWithCachedAccount();
    }

    public static Context getAppContext(PhoneLoginActivity phoneLoginActivity) {
        return phoneLoginActivity.mContext;
    }

    public static TextView getAreaCodeText(PhoneLoginActivity phoneLoginActivity) {
        return phoneLoginActivity.areaCodeText;
    }

    public static Context getActivityContext(PhoneLoginActivity phoneLoginActivity) {
        return phoneLoginActivity.mContext;
    }

    public static void invokeWechatStart(PhoneLoginActivity phoneLoginActivity) {
        if (PatchProxy.proxy(new Object[]{phoneLoginActivity}, null, changeQuickRedirect, true, 15840, new Class[]{PhoneLoginActivity.class}, void.class).isSupported) {
            return;
        }
        phoneLoginActivity.startWechatLogin();
    }

    public static void invokeDouyinStart(PhoneLoginActivity phoneLoginActivity) {
        if (PatchProxy.proxy(new Object[]{phoneLoginActivity}, null, changeQuickRedirect, true, 15841, new Class[]{PhoneLoginActivity.class}, void.class).isSupported) {
            return;
        }
        phoneLoginActivity.startDouyinLogin();
    }

    /**
     * Does no range check; the value comes straight from the popup's position.
     */
    public static int setCountryIndex(PhoneLoginActivity phoneLoginActivity, int i) {
        phoneLoginActivity.countryIndex = i;
        return i;
    }

    /**
     * Appends Arrays.toString of the arguments, so appendLog("addV:", "APPLE") adds "[addV:,
     * APPLE]", and entries run together with no separator. Null or empty arguments add nothing but
     * still create the builder.
     */
    public final void appendLog(String... logs) {
        if (PatchProxy.proxy(new Object[]{logs}, this, changeQuickRedirect, false, 15832, new Class[]{String[].class}, void.class).isSupported) {
            return;
        }
        if (this.logBuilder == null) {
            this.logBuilder = new StringBuilder();
        }
        if (logs != null && logs.length > 0) {
            try {
                this.logBuilder.append(Arrays.toString(logs));
            } catch (Exception ex) {
                this.logBuilder.append(ex.toString());
            }
        }
    }

    /**
     * Returns "" when nothing has been logged. With clearBuilder true, the text is returned and
     * the builder is emptied for reuse; with false, the text keeps growing.
     */
    public final String takeLog(boolean clearBuilder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(clearBuilder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15833, new Class[]{boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.logBuilder == null) {
            return "";
        } else {
            String log = this.logBuilder.toString();
            if (!clearBuilder) {
                return log;
            }
            this.logBuilder.setLength(0);
            return log;
        }
    }
}
