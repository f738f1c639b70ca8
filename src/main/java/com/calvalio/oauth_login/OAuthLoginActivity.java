/*
 * Runs a login screen that hands authorization to another installed app and turns the key it
 * returns into a session. initView binds the views and initEvent wires them. Clicks go to
 * onCustomClicks, which starts the external authorization through startSsoAuthorize, falls back to
 * one-key or phone login, or closes the screen. The external app answers in onActivityResult under
 * request code 1000, and the code or access key it sends is passed to the presenter. The presenter
 * answers through onSessionChanged or onSessionCompleted, which store the user info and notify the
 * route process service.
 */
package com.calvalio.oauth_login;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.SdkConfig;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.IOneKeyLoginService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.LoginAgreementDialog;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.oauth_login.mvp.LoginView;
import com.calvalio.oauth_login.mvp.OAuthLoginPresenter;

import java.util.HashMap;

@Route(path = "/gsc_oauth_login_library/OAuthLoginActivity")
public class OAuthLoginActivity extends BaseActivity<OAuthLoginPresenter> implements LoginView {

    public ImageView closeImageView;
    public TextView authTextView;
    public TextView otherLoginTextView;
    public GSCheckTextView termsCheckView;

    /**
     * The four service fields are set by the router injector's inject call. oneKeyLoginService is
     * the only one checked for null before it is used.
     */
    public UserInfoService userInfoService;

    public RouteProcessService routeProcessService;

    public ICommonService commonService;

    public IOneKeyLoginService oneKeyLoginService;

    @Override
    public void onBackPressed() {
        // Back press is intentionally ignored on this screen.
    }

    @Override
    public int initLayout() {
        // The layout is looked up by its resource name through ResourceUtil rather than through a
        // compiled R constant.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_oauth_login");
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        // View ids are resolved by name, and onCustomClicks compares clicks against the same
        // names, so any rename must be made in both places.
        authTextView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_auth"));
        otherLoginTextView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_other"));
        closeImageView = findViewById(ResourceUtil.getId(mContext, "iv_gsc_oauth_close"));
        termsCheckView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_terms"));
    }

    @Override
    public void initEvent() {
        authTextView.setOnClickListener(clickListener);
        otherLoginTextView.setOnClickListener(clickListener);
        closeImageView.setOnClickListener(clickListener);
        // checkType 1 only tracks the agree tick. 2 opens the agreement URL and tracks type "1",
        // and 3 opens the privacy URL and tracks type "2". Any other value does nothing.
        termsCheckView.setOnCheckedListen(new GSCheckTextView.OnCheckedListen() {
            @Override
            public void checked(int checkType) {
                if (checkType == 1) {
                    EventTracker.track("oauth_login", "agree_protocol", EventType.CLICK, null);
                } else if (checkType == 2) {
                    termsCheckView.openWebContainerFragment(SdkConfig.getInstance().getAgreementUrl());
                    EventTracker.track("oauth_login", "protocol", EventType.CLICK, new TrackParamsBuilder().put("type", "1").build());
                } else if (checkType == 3) {
                    termsCheckView.openWebContainerFragment(SdkConfig.getInstance().getPrivacyUrl());
                    EventTracker.track("oauth_login", "protocol", EventType.CLICK, new TrackParamsBuilder().put("type", "2").build());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both events fire once per creation of the activity, the start as an API event and the
        // page as a view event.
        EventTracker.track("oauth_login", "start", EventType.API, null);
        EventTracker.track("oauth_login", "page", EventType.VIEW, null);
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // The presenter is built after the base setup, takes the base page and service names, and
        // attaches this activity as its LoginView so that results come back to onSessionChanged
        // and onSessionCompleted.
        mPresenter = new OAuthLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachLoginView(this);
    }

    @Override
    public void onCustomClicks(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_auth")) {
            // If the terms are unchecked, the license dialog is shown and authorization starts
            // from its close listener. The login click event is tracked only on the path where the
            // terms are already checked.
            if (!termsCheckView.isChecked()) {
                LoginAgreementDialog.showLicenseDialog(termsCheckView, "phone_login", false, new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int confirm) {
                        startSsoAuthorize();
                    }
                });
            } else {
                EventTracker.track("oauth_login", "login", EventType.CLICK, null);
                startSsoAuthorize();
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_other")) {
            EventTracker.track("oauth_login", "other_method", EventType.CLICK, null);
            // If the service is missing or its init returns false, the failure is tracked and the
            // method falls through to phone login. Phone login is also used when init succeeds but
            // validShowOneKeyLogin returns false. Only a supported one-key login opens its own
            // screen and returns early.
            if (oneKeyLoginService == null || !oneKeyLoginService.initOneKeyLogin(OAuthLoginActivity.this)) {
                EventTracker.track("operator_login", "start", EventType.API, new TrackParamsBuilder().put("result", "0").put("message", "switch is null or false").build());
            } else {
                boolean isSupport = oneKeyLoginService.validShowOneKeyLogin(OAuthLoginActivity.this);
                if (isSupport) {
                    oneKeyLoginService.toOneKeyActivity(OAuthLoginActivity.this);
                    return;
                } else {
                    EventTracker.track("operator_login", "start", EventType.API, new TrackParamsBuilder().put("result", "0").put("message", "operator is not available or show count is invalid").build());
                }
            }
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(OAuthLoginActivity.this);
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gsc_oauth_close")) {
            EventTracker.track("oauth_login", "close", EventType.CLICK, null);
            callback2GameClose();
        }
    }

    @Override
    public void onSessionChanged(UserInfoModel data) {
        // With event "session_change" this records type "5" and result "2", which marks the change
        // as not completed.
        trackData("session_change", false, "5", "2");
        logData("session_change", "bl_oauth_login", "0", data, data.code, data.custom_message);
        // Codes are compared as strings, so a data.code of "500031" matches
        // String.valueOf(500031). Codes 500001 and 500031 store the user and finish, and so does
        // 500051, but only when message is non-empty; otherwise it falls through to the toast.
        // 500101 opens the waiting-period screen with the model as a parcelable extra, and every
        // other code just toasts custom_message.
        if (TextUtils.equals(String.valueOf(500001), data.code)) {
            userInfoService.setUserInfo(data);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), data.code)) {
            userInfoService.setUserInfo(data);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), data.code) && !TextUtils.isEmpty(data.message)) {
            userInfoService.setUserInfo(data);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), data.code)) {
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity").withParcelable("model", data).navigation();
        } else {
            ToastUtils.showToast(data.custom_message);
        }
    }

    @Override
    public void onSessionCompleted(UserInfoModel data) {
        // Result "1" marks completion. finishAll runs before the user info is stored and the route
        // process is notified.
        trackData("session_change", false, "5", "1");
        logData("session_change", "bl_oauth_login", "1", data, data.code, data.message);
        finishAll();
        userInfoService.setUserInfo(data);
        routeProcessService.notifyFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled, the code that both launches in startSsoAuthorize use.
        if (requestCode == 1000) {
            String tip = getString(ResourceUtil.getStringId(mContext, "gsc_string_oauth_tip"));
            // A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled authorization is
            // tracked as a failure and shows the tip toast.
            if (resultCode == 0) {
                trackData("oauth", false, "5", "2");
                logData("oauth", "bl_oauth_login", "0", null, "", "");
                ToastUtils.showToast(tip);
                return;
            }
            // In code-login mode the key is read from the "code" extra, otherwise from
            // "access_key". Missing extras or a null key end in the same failure tracking and
            // toast.
            String key = "";
            if (data != null && data.getExtras() != null) {
                if (SdkConfig.getInstance().isCodeLogin()) {
                    key = data.getExtras().getString("code");
                } else {
                    key = data.getExtras().getString("access_key");
                }

                if (key == null) {
                    trackData("oauth", false, "5", "2");
                    logData("oauth", "bl_oauth_login", "0", null, "", "");
                    ToastUtils.showToast(tip);
                    return;
                }
            } else {
                trackData("oauth", false, "5", "2");
                logData("oauth", "bl_oauth_login", "0", null, "", "");
                ToastUtils.showToast(tip);
                return;
            }
            logData("oauth", "bl_oauth_login", "1", null, "", "");
            // The same isCodeLogin flag that chose the extra also picks the login type passed to
            // the presenter: "2" for a code and "0" for an access key.
            if (SdkConfig.getInstance().isCodeLogin()) {
                mPresenter.login(key, "2");
            } else {
                mPresenter.login(key, "0");
            }
        }
    }

    /**
     * In code-login mode an implicit action is limited to one package and carries the app id as
     * the sub id. Otherwise an explicit component is targeted and this app's package name is sent.
     * Both launches use request code 1000. Any Throwable from the launch, such as
     * ActivityNotFoundException when the other app is absent, sends the user to phone login
     * instead.
     */
    public final void startSsoAuthorize() {
        if (SdkConfig.getInstance().isCodeLogin()) {
            Intent ssoIntent = new Intent();
            ssoIntent.setAction("tv.danmaku.bili.action.sso.authorize");
            ssoIntent.setPackage("tv.danmaku.bili");
            ssoIntent.putExtra("target_subid", UpDataModel.getApp_id());
            ssoIntent.putExtra("target_appkey", "YOUR_TARGET_APPKEY");
            try {
                startActivityForResult(ssoIntent, 1000);
            } catch (Throwable e) {
                Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(OAuthLoginActivity.this);
            }
        } else {
            Intent ssoIntent = new Intent();
            ssoIntent.setComponent(new ComponentName("tv.danmaku.bili", "tv.danmaku.bili.activities.login.SSOActivity"));
            ssoIntent.putExtra("package_name", getPackageName());
            ssoIntent.setAction("tv.danmaku.bili.action.AUTHORIZE");
            try {
                startActivityForResult(ssoIntent, 1000);
            } catch (Throwable e) {
                Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(OAuthLoginActivity.this);
            }
        }
    }

    /**
     * resultCode always goes into "type", and resultMes is added as "result" only for
     * "session_change". For example, trackData("oauth", false, "5", "2") sends just {type: "5"}.
     * The map is then forwarded to the base overload with fixed library and page names and "3".
     */
    public final void trackData(String event, boolean b, String resultCode, String resultMes) {
        HashMap<String, String> data = new HashMap<>();
        data.put("type", resultCode);
        if (TextUtils.equals(event, "session_change")) {
            data.put("result", resultMes);
        }
        trackData("gsc_oauth_login_library", "bl_oauth_login", event, b, "3", data);
    }
}
