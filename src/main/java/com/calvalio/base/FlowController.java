package com.calvalio.base;

import android.text.TextUtils;
import android.util.Log;

import com.base.router.launcher.Router;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.common_interface.interfaces.CommonPresenter;

import copy.google.json.JSON;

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

    /** The code of a login that needs an activation code before it counts (closed tests). */
    private static final String CODE_NEED_ACTIVATION = "500031";

    private static final FlowController INSTANCE = new FlowController();

    private volatile String loginChannel;

    private FlowController() {
    }

    public static FlowController getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the first screen of a login. A null channel lets the flow pick: auto login for a
     * remembered user (the current user of the user store, with its token), else the list of
     * stored accounts, else the login screen of the login channel (QR code when the flow runs on
     * it, phone otherwise). A channel name opens that screen; "auto" signs in the current user
     * again, as after an activation. A login channel given here stays the flow's login channel.
     * The country list the phone number screens offer is fetched first when none is known yet.
     */
    public void startFlow(String channel) {
        if (AreaManager.getInstance().getCountryList().isEmpty()) {
            CommonPresenter.fetchCountryList();
        }
        if (channel != null && !CHANNEL_AUTO.equals(channel)) {
            loginChannel = channel;
        }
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
            case CHANNEL_PHONE:
            default:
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
     * on to the greeting; one that needs an activation code opens the activation screen; any
     * other answer the flow cannot go on with ends the login as failed with its code and message.
     */
    public void loginFinished() {
        UserInfoModel user = userInfoService().getUserInfo();
        if (user == null) {
            UserInfoUtils.callback2GameClose("-1", "登录失败");
            return;
        }
        if (TextUtils.isEmpty(user.code) || TextUtils.equals("0", user.code)) {
            Router.getInstance().build("/gsc_welcome_library/WelcomeActivity")
                    .withParcelable("model", user)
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
     * The greeting ended without a switch: the signed-in user goes to the game.
     */
    public void welcomeFinished() {
        UserInfoModel user = userInfoService().getUserInfo();
        if (user == null) {
            UserInfoUtils.callback2GameClose("-1", "登录失败");
            return;
        }
        UserInfoUtils.callback2GameSuccess(new JSON().toJson(user));
    }

    private static UserInfoService userInfoService() {
        return (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    }
}
