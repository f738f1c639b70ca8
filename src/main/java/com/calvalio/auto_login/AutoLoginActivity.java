/*
 * Performs an automatic login for a stored user. initEvent shows a dialog, takes the user from the
 * intent or from UserInfoService, and passes it to ICommonService.doAutoLogin. The callback either
 * finishes through onLoginSuccess, which stores the user and tells RouteProcessService to finish,
 * or routes to another screen through handleLoginError. Some failure codes first try locally
 * cached user info. qrCodeMode decides whether the fallback screens are the QR-code login or the
 * record and phone logins. The services and userInfo are assigned by
 * AutoLoginActivity$$Router$$Autowired.
 */
package com.calvalio.auto_login;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GlobalConfig;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;

@Route(path = "/gsc_auto_login_library/AutoLoginActivity")
public class AutoLoginActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ICommonService commonService;
    /**
     * Comes from the intent's "model" extra; when that is null, initData falls back to
     * UserInfoService.
     */
    public UserInfoModel userInfo;
    public RouteProcessService routeService;
    public UserInfoService userInfoService;
    /**
     * Comes from the intent's "qrcode" extra; when true, failure paths open the QR-code login
     * instead of the record or phone login screens.
     */
    public boolean qrCodeMode;


    /**
     * 初始化布局
     */
    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12629, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_auto_login");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Runs on every resume, so a "start" event is tracked each time the activity resumes, not
        // only once.
        EventTracker.track("auto_login", "start", EventType.API, null);

    }

    /**
     * 初始化头部
     */
    @Override
    public void initTitle() {
    }

    public final void initData() {
        // An injected user takes priority; UserInfoService is asked only when none came with the
        // intent, and it may still return null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12630, new Class[0], Void.TYPE).isSupported || userInfo != null) {
            return;
        }
        userInfo = userInfoService.getUserInfo();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

    }

    /**
     * 初始化事件
     */
    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showDialog();
        initData();
        // With no user, no login is attempted: all activities finish and the route service is told
        // of an interrupt.
        if (userInfo == null) {
            finishAll();
            routeService.notifyInterrupt();
            return;
        } else {
            //执行自动登录
            this.commonService.doAutoLogin(userInfo, this.mContext, new InAutoLoginCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailed(final UserInfoModel userInfoModel, boolean userInfoVerified) {
                    if (PatchProxy.proxy(new Object[]{userInfoModel, new Byte(userInfoVerified ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12636, new Class[]{UserInfoModel.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Every failure tracks the "finish" event with result "0" and custom_message
                    // before any branch is chosen.
                    EventTracker.track("auto_login", "finish", EventType.API, new TrackParamsBuilder()
                            .put("result", "0")
                            .put("message", userInfoModel.custom_message)
                            .build());
                    // For code -101 the cache path is never tried; the user's record and stored
                    // data are deleted by uid, and the flow returns to a login screen.
                    if (TextUtils.equals(String.valueOf(-101), userInfoModel.code)) {
                        logData("login", "auto_login", "0", userInfo, userInfoModel.code, userInfoModel.message, userInfo.login_type, CommonTools.checkLoginStatusForRenewal3(userInfo), CommonTools.checkLoginStatusForRenewal2(userInfo), "0");
                        ToastUtils.showToast(userInfoModel.custom_message);
                        UserDbManager.getInstance().deleteAccount(userInfo.uid);
                        UserDbManager.getInstance().deleteUserInfo(userInfo.uid);
                        if (qrCodeMode) {
                            Router.getInstance().build("/gsc_login_qrcode_library/LoginQRCodeActivity").navigation(AutoLoginActivity.this);
                            return;
                        }
                        List<UserInfoModel> recordList = UserDbManager.getInstance().getUserList();
                        // Unlike handleLoginError, an empty record list here still opens the
                        // record screen, only without a "model" extra.
                        if (recordList != null && recordList.size() > 0) {
                            Router.getInstance().build("/gsc_login_record_library/LoginRecordActivity").withParcelable("model", recordList.get(0)).navigation();
                            return;
                        } else {
                            Router.getInstance().build("/gsc_login_record_library/LoginRecordActivity").navigation();
                            return;
                        }
                    } else if (TextUtils.equals(String.valueOf(60005), userInfoModel.code) || TextUtils.equals(String.valueOf(60006), userInfoModel.code) || TextUtils.equals(String.valueOf(-11), userInfoModel.code) || userInfoVerified) {
                        boolean isOpenAutoLoginCache = GlobalConfig.getInstance().isOpenAutoLoginCache();
                        if (isOpenAutoLoginCache) {
                            UserInfoModel model = UserInfoUtils.getCacheUserInfo(mContext, userInfo.uid);
                            if (model != null) {
                                // The last log flag is "1" here and "0" elsewhere; onLoginSuccess
                                // then logs again with "0", so a cache login is logged twice.
                                logData("login", "auto_login", "1", model, model.code, model.message, model.login_type, CommonTools.checkLoginStatusForRenewal3(userInfo), CommonTools.checkLoginStatusForRenewal2(userInfo), "1");
                                onLoginSuccess(model);
                                return;  //自动登录失败时改用本地缓存的用户信息登录
                            }
                        }
                    }
                    handleLoginError(userInfoModel);
                }

                @Override
                public void onSuccess(UserInfoModel userInfoModel) {
                    if (PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 12635, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onLoginSuccess(userInfoModel);
                }

                @Override
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12637, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Hides the dialog and finishes this activity in every case.
                    hideDialog();
                    finish();
                }
            });
        }
    }

    public void handleLoginError(UserInfoModel userInfoModel) {
        if (PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 12632, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the -101 branch, the log here records custom_message rather than message.
        logData("login", "auto_login", "0", userInfo,
                userInfoModel.code, userInfoModel.custom_message, userInfo.login_type, CommonTools.checkLoginStatusForRenewal3(userInfo), CommonTools.checkLoginStatusForRenewal2(userInfo), "0");
        // Codes 500001 and 500031, and 500051 with a non-empty message, store the returned model
        // as the user and end the route normally, with no toast; 500051 with an empty message
        // falls to the generic path.
        if (TextUtils.equals(String.valueOf(500001), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            routeService.notifyFinish();
            return;
        } else if (TextUtils.equals(String.valueOf(500031), userInfoModel.code)) {
            userInfoService.setUserInfo(userInfoModel);
            routeService.notifyFinish();
            return;
        } else if (TextUtils.equals(String.valueOf(500051), userInfoModel.code) && !TextUtils.isEmpty(userInfoModel.message)) {
            userInfoService.setUserInfo(userInfoModel);
            routeService.notifyFinish();
            return;
        } else if (TextUtils.equals(String.valueOf(500101), userInfoModel.code)) {
            //跳转账号注销冷静期页面
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", userInfoModel)
                    .withBoolean("qrcode", qrCodeMode).navigation();
            return;
        }
        // Generic path: show the message, then open the QR-code login in QR mode, else the record
        // screen with the first stored record, else the phone login.
        ToastUtils.showToast(userInfoModel.custom_message);
        if (qrCodeMode) {
            Router.getInstance().build("/gsc_login_qrcode_library/LoginQRCodeActivity").navigation(AutoLoginActivity.this);
        } else {
            List<UserInfoModel> recordList = UserDbManager.getInstance().getUserList();
            if (recordList != null && recordList.size() > 0) {
                Router.getInstance().build("/gsc_login_record_library/LoginRecordActivity").withParcelable("model", recordList.get(0)).navigation();
            } else {
                Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(AutoLoginActivity.this);
            }
        }
    }

    /**
     * Shared by online and cached success: tracks result "1" and logs with the original userInfo's
     * login_type. It then finishes all activities before storing the new user and telling the
     * route to finish.
     */
    public void onLoginSuccess(UserInfoModel userInfoModel) {
        if (PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 12633, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        EventTracker.track("auto_login", "finish", EventType.API, new TrackParamsBuilder().put("result", "1").build());
        logData("login", "auto_login", "1", userInfoModel, userInfoModel.code, userInfoModel.message, userInfo.login_type, CommonTools.checkLoginStatusForRenewal3(userInfoModel), CommonTools.checkLoginStatusForRenewal2(userInfoModel), "0");
        finishAll();
        userInfoService.setUserInfo(userInfoModel);
        routeService.notifyFinish();
    }
}
