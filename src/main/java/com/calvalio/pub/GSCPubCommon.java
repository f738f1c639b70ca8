package com.calvalio.pub;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.config.AttriConfigHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.toast.ToastUtils;
import com.base.idysttask.callback.InitCallback;
import com.base.router.launcher.Router;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.taskcontainer.listener.TaskStateListener;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.calvalio.account_unregister.AccountUnregisterEmptyActivity;
import com.calvalio.base.FlowController;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.dyst.DyStManager;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.IConfigService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.common_interface.interfaces.CommonPresenter;
import com.calvalio.config.ConfigInterface;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.log_interface.LogInterface;
import com.calvalio.pub.modules.util.CommonApiUtils;
import com.calvalio.pub.service.CloudArchiveService;
import com.calvalio.pub.service.HeartBeatService;
import com.calvalio.pub.service.ShareEntryService;
import com.calvalio.pub.task.CobblerInitTask;
import com.calvalio.pub.utils.SignatureChecker;
import com.calvalio.security.SecurityInterface;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * The SDK's face to the game: the game attaches it to its application, initialises it from its
 * launch screen and then calls it for sign-in, payment, role reports and the rest. Each call is
 * handed to the SDK's screens and services through the router; results come back through
 * CallbackManager keys and reach the game's listeners.
 */
public class GSCPubCommon {

    private static final String TAG = "GSCPubCommon";

    /**
     * Every class of the program that carries @Route, given to the router at applicationAttach.
     * A module that brings in a routed screen or service adds its class here.
     */
    public static final Class<?>[] ROUTES = {
            SecurityInterface.class,
            LogInterface.class,
            ConfigInterface.class,
            CommonApiUtils.class,
            com.calvalio.pwd_forgot.ForgotPwdResetResultActivity.class,
            com.calvalio.pwd_forgot.ForgotPwdSelectActivity.class,
            com.calvalio.pwd_forgot.ForgotPwdPhoneActivity.class,
            com.calvalio.pwd_forgot.ForgotPwdEmailActivity.class,
            com.calvalio.pwd_forgot.ForgotPwdSmsCodeActivity.class,
            com.calvalio.pwd_forgot.ForgotPwdResetActivity.class,
            com.calvalio.pwd_modify.ModifyPwdSelectActivity.class,
            com.calvalio.pwd_modify.ModifyPwdPhoneActivity.class,
            com.calvalio.pwd_modify.ModifyPwdEmailActivity.class,
            com.calvalio.pwd_modify.ModifyPwdActivity.class,
            com.calvalio.real.RealNameAuthenticationActivity.class,
            com.calvalio.real.RealNameAuthSuccessActivity.class,
            com.calvalio.real_modify.RealNameAuthActivity.class,
            com.calvalio.real_modify.RealNameAuthMinorActivity.class,
            com.calvalio.real_modify.RealNameSuccessActivity.class,
            com.calvalio.account_protect.AccountProtectActivity.class,
            // Login, part 1: the flow's services and the account screens.
            com.calvalio.base.auth.LoginProcessService.class,
            com.calvalio.base.auth.WelcomeProcessService.class,
            com.calvalio.base.auth.ActivateProcessService.class,
            com.calvalio.base.auth.UserInfoServiceImpl.class,
            com.calvalio.common_interface.CommonInterface.class,
            com.calvalio.welcome.WelcomeActivity.class,
            com.calvalio.auto_login.AutoLoginActivity.class,
            com.calvalio.login_record.LoginRecordActivity.class,
            com.calvalio.account_login.AccountLoginActivity.class,
            com.calvalio.phone_reg.RegPhoneActivity.class,
            com.calvalio.phone_reg.RegSmsCodeActivity.class,
            com.calvalio.captcha.CaptchaActivity.class,
            com.calvalio.captcha.ImageCaptchaActivity.class,
            com.calvalio.login_failure.AgainLoginActivity.class,
            com.calvalio.login_failure.AgainLoginSmsCodeActivity.class,
            com.calvalio.activate.ActivateActivity.class,
            com.calvalio.account_unregister.AccountUnregisterWaitingPeriodActivity.class,
            // Account unregister: its dialogs and its flow.
            com.calvalio.account_unregister.AccountUnregisterDescFragment.class,
            com.calvalio.account_unregister.AccountUnregisterGameRecordFragment.class,
            com.calvalio.account_unregister.AccountUnregisterVerifyFragment.class,
            com.calvalio.account_unregister.AccountUnregisterVerifySubmitFragment.class,
            com.calvalio.account_unregister.AccountUnregisterFormSubmitFragment.class,
            com.calvalio.account_unregister.AccountUnregisterEndingFragment.class,
            com.calvalio.account_unregister.AccountUnregisterAgreementFragment.class,
            // The web container.
            com.calvalio.webcontainer.ContainerFragment.class,
            com.calvalio.base.auth.CloseAccountProcessService.class,
            // Login, part 2: QR code login (both sides) and the cloud-game login.
            com.briviza.LoginQRCodeActivity.class,
            com.briviza.LoginQRScanServiceImpl.class,
            com.calvalio.yyx.YyxLoginActivity.class,
            // Login, part 2: one-key, companion-app, WeChat, Douyin and Apple sign-in.
            com.calvalio.one_key.OneKeyLoginService.class,
            com.calvalio.one_key.OneKeyLoginActivity.class,
            com.calvalio.oauth_login.OAuthLoginActivity.class,
            com.calvalio.thirdparty_login.ThirdpartyLoginServiceImpl.class,
            com.calvalio.apple.AppleLoginWebActivity.class,
            com.calvalio.apple.AppleLoginActivity.class,
            com.calvalio.apple.AppleBindActivity.class,
            com.calvalio.apple.AppleSMSCodeActivity.class,
            com.calvalio.apple.AppleBindSuccessActivity.class,
            com.calvalio.three_no_account.apple.AppleThreeNoBindActivity.class,
            com.calvalio.three_no_account.apple.AppleThreeNoSMSCodeActivity.class,
            com.calvalio.three_no_account.apple.AppleThreeNoSuccessActivity.class,
            // Login, part 2: phone login, tourist upgrade and the safe phone of accounts without one.
            com.calvalio.phone_login.PhoneLoginActivity.class,
            com.calvalio.phone_login.SmsCodeActivity.class,
            com.calvalio.phone_login.MoreLoginActivity.class,
            com.calvalio.tourist.TouristAccountUpgradeActivity.class,
            com.calvalio.tourist.TouristAccountBindActivity.class,
            com.calvalio.tourist.TouristAccountBindSuccessActivity.class,
            com.calvalio.base.auth.TouristUpgradeProcessService.class,
            com.calvalio.base.auth.AntiRemindProcessService.class,
            com.calvalio.minor_anti.MinorAntiActivity.class,
            // The heartbeat, the anti-addiction guard it counts play time with and the ban's stop.
            com.calvalio.base.heartBeat.HeartBeatServiceImpl.class,
            com.calvalio.minor_anti.guard.AntiAddictionGuardServiceImpl.class,
            com.calvalio.base.auth.AntiProcessService.class,
            com.calvalio.tourist_anti.TouristAntiActivity.class,
            com.calvalio.pub.service.AccountMoveService.class,
            com.calvalio.three_no_account.ThreeNoSelectActivity.class,
            com.calvalio.three_no_account.ThreeNoPhoneActivity.class,
            com.calvalio.three_no_account.ThreeNoSuccessActivity.class,
            com.calvalio.base.auth.TripleNoProcessService.class,
            // Pay: the pay check and the cashiers (device and cloud game).
            com.calvalio.minor_anti_pay.MinorAntiPayActivity.class,
            com.calvalio.cashier_h5.CashierH5Activity.class,
            com.calvalio.yyx_cashier.YyxCashierH5Activity.class,
            // The paid-download notice of a login, and the real-name web page after a tourist's bind.
            com.calvalio.paid.PaidActivity.class,
            com.calvalio.realname_auth_web.RealNameWebActivity.class,
            // The game's cloud saves.
            com.gs.cloudstorage.CloudArchiveProvider.class,
            // The float ball: its service and its screens.
            com.calvalio.floatball.FloatingInterface.class,
            com.calvalio.floatball.activity.FloatingFoundFragment.class,
            com.calvalio.floatball.activity.FloatingOpenLiveFragment.class,
            com.calvalio.floatball.customerservice.CustomerServiceFragment.class,
            // Share: the share module and its dialogs.
            com.dorrelix.service.impl.ShareServiceImpl.class,
            com.dorrelix.ui.ShareDialogFragment.class,
            com.dorrelix.ui.ShareVideoEditDialogFragment.class,
    };

    /**
     * Debug builds would skip the APK signature check; this program has none, so it is a constant
     * false and cannot be turned on.
     */
    public static final boolean isDebug = false;

    /** The system property that points the SDK at one server address for every host list. */
    public static final String PROPERTY_HOST = "gsc.host";

    public static final String KEY_LOGIN = "key_login";
    public static final String KEY_EXIT = "key_exit";
    public static final String KEY_PAY = "key_pay";
    public static final String KEY_ACCOUNT_UNREGISTER = "key_account_unregister";
    public static final String KEY_ACCOUNT_UNREGISTER_EMPTY_ACTIVITY = "key_account_unregister_empty_activity";

    public static final String PATH_SECURITY = "/gsc_security_library/SecurityInterface";
    public static final String PATH_LOG = "/gsc_log_interface_library/LogInterface";
    public static final String PATH_USER_INFO = "/auth/user_info_service";
    public static final String PATH_PAY = "/gsc_minor_anti_pay_library/MinorAntiPayActivity";
    public static final String PATH_WEB_CONTAINER = "/gsc_web/ContainerFragment";
    public static final String PATH_ACCOUNT_UNREGISTER = "/gsc_account_unregister_library/AccountUnregisterDescFragment";

    private static final GSCPubCommon INSTANCE = new GSCPubCommon();

    private volatile AccountCallBackListener accountListener;

    /** The game's activity, as it last came to the front (appOnline); the float ball goes on it. */
    private volatile WeakReference<Activity> gameActivity = new WeakReference<>(null);

    private GSCPubCommon() {
    }

    public static GSCPubCommon getInstance() {
        return INSTANCE;
    }

    /**
     * Attaches the SDK to the game's application: keeps it for CommonUtils, gives the router its
     * routes, and starts toasts, device ids, the Douyin reporting and the hot-patch loading.
     */
    public static void applicationAttach(Application application) {
        CommonUtils.setApplication(application);
        Router.getInstance().init(application, ROUTES);
        ToastUtils.init(application);
        DeviceUtil.getInstance().init(application);
        DyStManager.onApplicationCreated(application);
        new CobblerInitTask().doTask(new TaskStateListener() {
            @Override
            public void onFinish() {
                Log.i(TAG, "hot patches loaded");
            }
        });
    }

    /**
     * Initialises the SDK for the game: keeps its ids, points every host list at the gsc.host
     * address when that is set, starts the security and log services, refuses an APK that fails
     * the signature check, fetches the SDK config and the hot config, and starts the activation
     * check. initListener hears onSuccess once the config request has ended (the built-in config
     * stays in force when it fails), or onFailed when the signature check refuses. exitListener
     * hears every "key_exit" a screen reports.
     */
    public void init(final Activity activity, String merchantId, String appId, String serverId, String appKey,
                     final InitCallbackListener initListener, final ExitCallbackListener exitListener) {
        CallbackManager.getInstance().registerCallback(KEY_EXIT, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                if (exitListener != null) {
                    exitListener.onExit();
                }
            }
        });
        UpDataModel.init(merchantId, appId, serverId, appKey);
        AttriConfigHelper.mGameId = appId == null ? "" : appId;
        String host = System.getProperty(PROPERTY_HOST);
        if (!TextUtils.isEmpty(host)) {
            GSCBaseConfig.getInstance().useSingleHost(host);
        }
        // No SDK screen asks the player for consent, so the game's call to init turns the device ids on.
        DeviceUtil.getInstance().setAgreePrivacyPolicy();
        UpDataModel.setChannel_id(DeviceUtil.getInstance().getChannelName(ValueType.CACHE));
        service(PATH_SECURITY, activity);
        service(PATH_LOG, activity);

        if (!SignatureChecker.checkSignature()) {
            Log.w(TAG, "init refused: the APK signature is not the official one");
            if (initListener != null) {
                initListener.onFailed();
            }
            return;
        }

        final IConfigService configService = Router.getInstance().navigation(IConfigService.class);
        if (configService == null) {
            Log.w(TAG, "no config service; the built-in config stays in force");
            afterConfig(activity, initListener);
            return;
        }
        configService.doGetConfig(new InCallback() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    Log.w(TAG, "the SDK config could not be fetched; the built-in config stays in force");
                }
                afterConfig(activity, initListener);
            }
        });
        configService.doGetCDN();
    }

    private void afterConfig(Activity activity, InitCallbackListener initListener) {
        DyStManager.init(activity, new InitCallback() {
        }, new HashMap<String, String>());
        DyStManager.setGameActivity(activity);
        CommonPresenter.startActivateCheck();
        if (initListener != null) {
            initListener.onSuccess();
        }
    }

    /**
     * Runs the sign-in flow. The flow reports under "key_login": code "0" with the signed-in
     * user's JSON in "data" answers onSuccess with uid, username, access_token and expire_times;
     * any other code answers onFailed with that code and message. The float ball of the account
     * signed in before goes, and a successful sign-in starts it again.
     */
    public void login(final CallbackListener listener) {
        FloatingManager.get().stop();
        CallbackManager.getInstance().registerCallback(KEY_LOGIN, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                if (listener == null) {
                    return;
                }
                String code = data == null ? null : data.getString("code");
                if (TextUtils.equals("0", code)) {
                    UserInfoModel user = new Gson().fromJson(data.getString("data"), UserInfoModel.class);
                    Bundle result = new Bundle();
                    result.putString("uid", user.uid);
                    result.putString("username", TextUtils.isEmpty(user.uname) ? user.username : user.uname);
                    result.putString("access_token", user.access_key);
                    result.putString("expire_times", user.expires);
                    listener.onSuccess(result);
                    FloatingManager.get().start(gameActivity.get());
                } else {
                    listener.onFailed(error(data));
                }
            }
        });
        FlowController.getInstance().startFlow(null);
    }

    /**
     * Keeps the listener that hears when the server reports the signed-in account no longer
     * valid; the heartbeat started by startHeart reports to it.
     */
    public void setAccountListener(AccountCallBackListener listener) {
        accountListener = listener;
    }

    public void startHeart(Activity activity) {
        HeartBeatService heartBeat = Router.getInstance().navigation(HeartBeatService.class);
        if (heartBeat == null) {
            Log.w(TAG, "no heartbeat service to start");
            return;
        }
        heartBeat.startHeart(activity, accountListener);
    }

    public void stopHeart(Activity activity) {
        FloatingManager.get().stop(); // the float ball goes with the account, as the heartbeat does
        HeartBeatService heartBeat = Router.getInstance().navigation(HeartBeatService.class);
        if (heartBeat == null) {
            Log.w(TAG, "no heartbeat service to stop");
            return;
        }
        heartBeat.stopHeart(activity);
    }

    /** The game came to the front. */
    public void appOnline(Activity activity) {
        gameActivity = new WeakReference<>(activity);
        UserInfoUtils.trackData(UserInfoUtils.EVENTID_SDK_BECOME_ACTIVE);
    }

    /** The game went to the background. */
    public void appOffline(Activity activity) {
        UserInfoUtils.trackData(UserInfoUtils.EVENTID_SDK_ENTER_BACKGROUND);
    }

    /** The game's activity ends: the heartbeat and the background role reports end with it. */
    public void appDestroy(Activity activity) {
        stopHeart(activity);
        CommonPresenter.stopRoleReports();
    }

    /** Reports a new role of the signed-in player (retried in the background). */
    public void createRole(String roleName, String roleId) {
        CommonPresenter.reportRoleAndRetry(roleName, roleId);
        DyStManager.onRoleRegister(UpDataModel.getUid(), roleId);
    }

    /** Reports the server and role the signed-in player entered. */
    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
        CommonPresenter.notifyZone(UpDataModel.getUid(), serverId, serverName, roleId, roleName);
    }

    /**
     * Opens the payment of an order for the signed-in user. The pay screens report under
     * "key_pay": code "0" answers onSuccess with the game's order number and the SDK's order
     * number in "data"; any other code answers onFailed, as does a pay with no signed-in user (-101).
     * A tourist binds a phone first, and, where the config asks for a real name on pay, an account
     * without one gives it first.
     */
    public void pay(long uid, String username, String role, String serverId, int money, int gameMoney,
                    final String outTradeNo, String productName, String productDesc, String extensionInfo,
                    String notifyUrl, String orderSign, final OrderCallbackListener listener) {
        OrderReqModel order = new OrderReqModel();
        order.origin_uid = String.valueOf(uid);
        order.username = username;
        order.role = role;
        order.money = money;
        order.game_money = gameMoney;
        order.out_trade_no = outTradeNo;
        order.product_name = productName;
        order.product_desc = productDesc;
        order.extension_info = extensionInfo;
        order.notify_url = notifyUrl;
        order.order_sign = orderSign;

        Object userService = Router.getInstance().build(PATH_USER_INFO).navigation();
        UserInfoModel user = userService instanceof UserInfoService ? ((UserInfoService) userService).getUserInfo() : null;
        if (user == null) {
            Log.w(TAG, "no signed-in user; cannot pay");
            if (listener != null) {
                listener.onFailed(outTradeNo, new BSGameSdkError(-101, "请先登录"));
            }
            return;
        }
        CallbackManager.getInstance().registerCallback(KEY_PAY, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                if (listener == null) {
                    return;
                }
                if (data != null && TextUtils.equals("0", data.getString("code"))) {
                    listener.onSuccess(outTradeNo, data.getString("data"));
                } else {
                    listener.onFailed(outTradeNo, error(data));
                }
            }
        });
        boolean tourist = UserInfoUtils.isTourist(user.login_type);
        if (tourist || GSCBaseConfig.getInstance().isRealnameRequired()
                && TextUtils.equals(UserInfoModel.STATUS_REAL_NAME_INVALID, user.realname_verified)) {
            // The gates before paying: a tourist binds a phone, an account without a real name
            // gives one; each screen then goes on to the pay check with the order.
            Router.getInstance().build(tourist ? "/gsc_tourist_library/TouristAccountUpgradeActivity"
                            : "/gsc_realname_auth_library/RealNameAuthenticationActivity")
                    .withParcelable("model", user).withParcelable("order", order).withString("key_from", "key_from_pay")
                    .navigation(CommonUtils.getCurrentActivity());
            return;
        }
        Router.getInstance().build(PATH_PAY).withParcelable("key_req", order).withParcelable("model", user)
                .navigation(CommonUtils.getCurrentActivity());
    }

    /** The SDK's own id of this device, created once and kept. */
    public String getSdkDeviceId(Activity activity) {
        return DeviceUtil.getInstance().getBdid();
    }

    /** The channel this package was published through, from its "channelName" meta-data. */
    public String getChannelId(Activity activity) {
        return DeviceUtil.getInstance().getChannelName(ValueType.CACHE);
    }

    /** Shows the game's user terms from the SDK config. */
    public void showAgreementWithLicence(CallbackListener listener) {
        openWebContainer(CommonUtils.getCurrentActivity(), GSCBaseConfig.getInstance().getCpUserTermsLink(), true,
                new HashMap<String, String>(), false, listener);
    }

    /** Shows the game's privacy policy from the SDK config. */
    public void showAgreementWithPrivacy(CallbackListener listener) {
        openWebContainer(CommonUtils.getCurrentActivity(), GSCBaseConfig.getInstance().getCpPrivacyLink(), true,
                new HashMap<String, String>(), false, listener);
    }

    /**
     * Opens url, with params added to its query, in the SDK's web container over the given (or
     * the current) activity; showTitle shows the container's toolbar.
     */
    public void openWebContainer(Context context, String url, boolean showTitle, Map<String, String> params,
                                 boolean isCacheView, CallbackListener listener) {
        Activity activity = context instanceof Activity ? (Activity) context : CommonUtils.getCurrentActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            Log.w(TAG, "web container: no page or no activity to open it over");
            return;
        }
        Uri.Builder address = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                address.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        Object container = Router.getInstance().build(PATH_WEB_CONTAINER)
                .withString("url", address.build().toString())
                .withString("auto_params", String.valueOf(true))
                .withString("enable_close", String.valueOf(true))
                .withString("toolbar", String.valueOf(showTitle))
                .withString("web_size", "1")
                .withString("container_input_method_ifx", "false")
                .navigation(activity);
        if (!(container instanceof DialogFragment)) {
            Log.w(TAG, "no web container at " + PATH_WEB_CONTAINER);
            return;
        }
        ((DialogFragment) container).show(activity.getFragmentManager(), "WebContainerFragment");
    }

    /**
     * Opens the account unregister flow for the signed-in user; extraInfo is the game's role
     * information. The flow's result, reported under "key_account_unregister", answers onSuccess.
     */
    public void closeAccountWithUserInfo(final String extraInfo, final CallbackListener listener) {
        Activity activity = CommonUtils.getCurrentActivity();
        if (activity == null) {
            // No screen of the game is known yet: a blank screen opens and closes at once, and
            // the flow opens over the game's screen that shows again after it.
            CallbackManager.getInstance().registerCallback(KEY_ACCOUNT_UNREGISTER_EMPTY_ACTIVITY, new CallbackManager.DataCallback() {
                @Override
                public void callback(Bundle data) {
                    CallbackManager.getInstance().registerCallback(KEY_ACCOUNT_UNREGISTER_EMPTY_ACTIVITY, null);
                    if (CommonUtils.getCurrentActivity() != null) {
                        closeAccountWithUserInfo(extraInfo, listener);
                    }
                }
            });
            Intent blank = new Intent(CommonUtils.getApplication(), AccountUnregisterEmptyActivity.class);
            blank.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.getApplication().startActivity(blank);
            return;
        }
        Object flow = Router.getInstance().build(PATH_ACCOUNT_UNREGISTER).withString("game_role", extraInfo)
                .navigation(activity);
        if (!(flow instanceof DialogFragment)) {
            Log.w(TAG, "no account unregister screen at " + PATH_ACCOUNT_UNREGISTER);
            return;
        }
        CallbackManager.getInstance().registerCallback(KEY_ACCOUNT_UNREGISTER, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }
        });
        ((DialogFragment) flow).show(activity.getFragmentManager(), PATH_ACCOUNT_UNREGISTER);
    }

    public void share(Activity activity, ShareParamImage param, ShareLisener listener) {
        ShareEntryService share = Router.getInstance().navigation(ShareEntryService.class);
        if (share == null) {
            Log.w(TAG, "no share service");
            return;
        }
        share.share(activity, param, listener);
    }

    public void openArchiveManager(Activity activity, String filePath, String androidSaveTime, long iosSaveTime,
                                   CallbackListener listener) {
        CloudArchiveService archives = archives();
        if (archives != null) {
            archives.openArchiveManager(activity, filePath, androidSaveTime, iosSaveTime, listener);
        }
    }

    public void downloadArchive(Activity activity, String fileSavePath, String cloudArchiveName,
                                CallbackListener listener) {
        CloudArchiveService archives = archives();
        if (archives != null) {
            archives.downloadArchive(activity, fileSavePath, cloudArchiveName, listener);
        }
    }

    public void deleteArchive(Activity activity, String archivePath, CallbackListener listener) {
        CloudArchiveService archives = archives();
        if (archives != null) {
            archives.deleteArchive(activity, archivePath, listener);
        }
    }

    private static CloudArchiveService archives() {
        CloudArchiveService archives = Router.getInstance().navigation(CloudArchiveService.class);
        if (archives == null) {
            Log.w(TAG, "no cloud archive service");
        }
        return archives;
    }

    /** The provider at path, created and initialised by the router on first use. */
    private static Object service(String path, Context context) {
        Object service = Router.getInstance().build(path).navigation(context);
        if (service == null) {
            Log.w(TAG, "no service at " + path);
        }
        return service;
    }

    /** The code (a number, else -1) and message of a result reported under a callback key. */
    private static BSGameSdkError error(Bundle data) {
        String code = data == null ? null : data.getString("code");
        String message = data == null ? null : data.getString("message");
        int errorCode;
        try {
            errorCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            errorCode = -1;
        }
        return new BSGameSdkError(errorCode, message);
    }
}
