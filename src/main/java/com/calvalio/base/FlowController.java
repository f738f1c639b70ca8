package com.calvalio.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.router.launcher.Router;
import com.base.trackingdata.Track;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.IOneKeyLoginService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.common_interface.interfaces.CommonPresenter;
import com.calvalio.common_interface.interfaces.CountryModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * Drives the login flow: which screen a login starts on, and what follows once a login screen has
 * signed a user in. The login screens report to the /auth/login route, the greeting to
 * /auth/welcome and the activation screen to /auth/activate; those services hand on to this class.
 * The flow ends with the signed-in user reported under "key_login" (code "0" and the user as JSON),
 * or with a failure when the player leaves it.
 */
public class FlowController {

    private static final String TAG = "FlowController";

    /** Signs in again with the remembered user (AutoLoginActivity). */
    public static final String CHANNEL_AUTO = "auto";
    /** The stored accounts to pick from (LoginRecordActivity). */
    public static final String CHANNEL_RECORD = "record";
    /** Login by phone number and SMS code, with the other ways to sign in below it. */
    public static final String CHANNEL_PHONE = "phone";
    /** Login by account and password. */
    public static final String CHANNEL_ACCOUNT = "account";
    /** Login by scanning a QR code with the companion app. */
    public static final String CHANNEL_QRCODE = "qrcode";
    /** Sign-in by the cloud-game platform's user (YyxLoginActivity), on a cloud-game build. */
    public static final String CHANNEL_CLOUD_GAME = "cloudgame";

    /** The code of a login that needs an activation code before it counts (closed tests). */
    private static final String CODE_NEED_ACTIVATION = "500031";
    /** The code of a login whose account has no safe phone and must bind one before it counts. */
    private static final String CODE_NO_SAFE_PHONE = "500001";

    /** A login whose answer carries an anti-addiction reminder in its message. */
    private static final String CODE_ANTI_REMIND = "500051";
    /** The login type of a user signed in with Apple. */
    private static final String LOGIN_TYPE_APPLE = "3";

    private static final FlowController INSTANCE = new FlowController();

    private volatile String loginChannel;

    private FlowController() {
    }

    public static FlowController getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the first screen of a login. A null channel lets the flow pick: on a cloud-game build
     * the sign-in by the platform's user, else auto login for a remembered user (the current user
     * of the user store, with its token), else the list of stored accounts, else the login screen
     * of the login channel (QR code when the flow runs on it, phone otherwise). A channel name
     * opens that screen; "auto" signs in the current user again, as after an activation. A login
     * channel given here stays the flow's login channel.
     * The country list the phone number screens offer is fetched first when none is known yet,
     * and the first screen opens once that request has ended.
     */
    public void startFlow(String channel) {
        if (channel != null && !CHANNEL_AUTO.equals(channel)) {
            loginChannel = channel;
        }
        if (AreaManager.getInstance().getCountryList().isEmpty()) {
            fetchCountryList(channel);
            return;
        }
        openFirstScreen(channel);
    }

    private void openFirstScreen(String channel) {
        String target = channel != null ? channel : firstChannel();
        Log.i(TAG, "login flow on " + target);
        switch (target) {
            case CHANNEL_AUTO:
                UserInfoModel user = channel == null ? UserInfoUtils.isHavLogin() : null;
                Router.getInstance().build("/gsc_auto_login_library/AutoLoginActivity")
                        .withParcelable("model", user)
                        .withBoolean("qrcode", CHANNEL_QRCODE.equals(loginChannel))
                        .navigation();
                break;
            case CHANNEL_RECORD:
                List<UserInfoModel> records = UserDbManager.getInstance().getUserList();
                Router.getInstance().build("/gsc_login_record_library/LoginRecordActivity")
                        .withParcelable("model", records.isEmpty() ? null : records.get(0))
                        .navigation();
                break;
            case CHANNEL_ACCOUNT:
                Router.getInstance().build("/gsc_account_login_library/AccountLoginActivity").navigation();
                break;
            case CHANNEL_QRCODE:
                Router.getInstance().build("/gsc_login_qrcode_library/LoginQRCodeActivity").navigation();
                break;
            case CHANNEL_CLOUD_GAME:
                Router.getInstance().build("/gsc_yyx_library/YyxLoginActivity").navigation();
                break;
            case CHANNEL_PHONE:
            default:
                if (openOneKeyLogin()) {
                    break;
                }
                if (AreaManager.getInstance().getCountryList().isEmpty()) {
                    // the phone screen cannot offer a country: the server could not be reached
                    UserInfoUtils.callback2GameClose("-1", "网络异常，请稍后重试");
                    break;
                }
                Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation();
                break;
        }
    }

    /**
     * The login channel the flow was last started on by name ("qrcode", "phone", ...), or null
     * while it picks its screens itself.
     */
    public String getLoginChannel() {
        return loginChannel;
    }

    private String firstChannel() {
        if (CommonTools.isCloudGame() || CommonTools.isCloudGameEnv()) {
            return CHANNEL_CLOUD_GAME;
        }
        if (UserInfoUtils.isHavLogin() != null) {
            return CHANNEL_AUTO;
        }
        if (!UserDbManager.getInstance().getUserList().isEmpty()) {
            return CHANNEL_RECORD;
        }
        return CHANNEL_QRCODE.equals(loginChannel) ? CHANNEL_QRCODE : CHANNEL_PHONE;
    }

    /**
     * A login screen ended the login with the user it gave the user service. A plain login goes
     * on to the greeting, a tourist's first to the offer to upgrade the account by binding a phone
     * (/auth/tourist_upgrade); one without the real name the config asks for first to the real-name
     * form; one that needs an activation code opens the activation screen; one
     * whose account has no safe phone opens the screens that bind one (/auth/triple_no, Apple's
     * own for a user signed in with Apple); one with an anti-addiction reminder shows it first
     * (/auth/anti_remind goes on to the greeting); any other answer the flow cannot go on with ends the
     * login as failed with its code and message.
     */
    public void loginFinished() {
        UserInfoModel user = userInfoService().getUserInfo();
        if (user == null) {
            UserInfoUtils.callback2GameClose("-1", "登录失败");
            return;
        }
        boolean signedIn = TextUtils.isEmpty(user.code) || TextUtils.equals("0", user.code);
        if (signedIn && UserInfoUtils.isTourist(user.login_type)) {
            Router.getInstance().build("/gsc_tourist_library/TouristAccountUpgradeActivity")
                    .withParcelable("model", user)
                    .navigation();
        } else if (signedIn && SdkConfig.getInstance().isRealNameAuthRequired()
                && TextUtils.equals(UserInfoModel.STATUS_REAL_NAME_INVALID, user.realname_verified)) {
            // the config asks for a real name before the game and the account has none yet
            Router.getInstance().build("/gsc_realname_auth_library/RealNameAuthenticationActivity")
                    .withParcelable("model", user)
                    .withString("key_from", "key_from_login")
                    .navigation();
        } else if (signedIn) {
            openWelcome(user);
        } else if (TextUtils.equals(CODE_NO_SAFE_PHONE, user.code)) {
            Router.getInstance().build(TextUtils.equals(LOGIN_TYPE_APPLE, user.login_type)
                            ? "/gsc_three_no_account_library/AppleThreeNoBindActivity"
                            : "/gsc_three_no_account_library/ThreeNoSelectActivity")
                    .withParcelable("model", user)
                    .navigation();
        } else if (TextUtils.equals(CODE_ANTI_REMIND, user.code) && !TextUtils.isEmpty(user.message)) {
            Router.getInstance().build(UserInfoUtils.isTourist(user.login_type)
                            ? "/gsc_tourist_anti_library/TouristAntiActivity"
                            : "/gsc_minor_anti_library/MinorAntiActivity")
                    .withParcelable("model", user)
                    .withString("anti_type", "anti_remind")
                    .withString("anti_msg", user.message)
                    .navigation();
        } else if (TextUtils.equals(CODE_NEED_ACTIVATION, user.code)) {
            Router.getInstance().build("/gsc_activate_library/ActivateActivity")
                    .withParcelable("model", user)
                    .navigation();
        } else {
            UserInfoUtils.callback2GameClose(user.code,
                    !TextUtils.isEmpty(user.custom_message) ? user.custom_message : user.message);
        }
    }

    /**
     * A step before the greeting ended with the user service's user: the tourist upgrade (its
     * account upgraded or still a tourist's), the real-name form or the anti-addiction reminder.
     * The login goes on to the greeting.
     */
    public void stepFinished() {
        UserInfoModel user = userInfoService().getUserInfo();
        if (user == null) {
            UserInfoUtils.callback2GameClose("-1", "登录失败");
            return;
        }
        openWelcome(user);
    }

    private static void openWelcome(UserInfoModel user) {
        Router.getInstance().build("/gsc_welcome_library/WelcomeActivity")
                .withParcelable("model", user)
                .navigation();
    }

    /**
     * The greeting ended without a switch: the signed-in user goes to the game, and the tracker's
     * events from now on carry its account.
     */
    public void welcomeFinished() {
        UserInfoModel user = userInfoService().getUserInfo();
        if (user == null) {
            UserInfoUtils.callback2GameClose("-1", "登录失败");
            return;
        }
        Track.getInstance().trackLogin(user.uid, user.login_type);
        UserInfoUtils.callback2GameSuccess(new Gson().toJson(user));
    }

    /**
     * Opens the carrier's one-key login in place of the phone login screen when the config turns
     * it on, the SIM's carrier offers it and today's showings are not used up; false otherwise.
     */
    private boolean openOneKeyLogin() {
        IOneKeyLoginService oneKey = (IOneKeyLoginService) Router.getInstance()
                .build("/gsc_one_key_login_library/one_key").navigation();
        Context context = CommonUtils.getApplication();
        if (oneKey == null || context == null) {
            return false;
        }
        oneKey.registerTrack();
        if (!oneKey.initOneKeyLogin(context) || !oneKey.validShowOneKeyLogin(context)) {
            return false;
        }
        oneKey.toOneKeyActivity(context);
        return true;
    }

    /**
     * Asks the server for the country list, then opens the flow's first screen once the request
     * has ended, whatever its outcome.
     */
    private void fetchCountryList(final String channel) {
        new CountryModel().execute(new HashMap<String, Object>(), new ModelCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    CommonPresenter.handleCountryList(response, false);
                } catch (Throwable e) {
                    Log.w(TAG, "country list not read", e);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Log.w(TAG, "country list not fetched: " + code + " " + message);
            }

            @Override
            public void onComplete() {
                openFirstScreen(channel);
            }
        });
    }

    private static UserInfoService userInfoService() {
        return (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    }
}
