package com.calvalio.login_failure.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.login_failure.model.SmsResModel;

/**
 * The screen that logs in again with a code sent by SMS.
 */
public interface AgainLoginSmsCodeView extends BaseView {
    /** The code was sent; the reply carries the captcha_key the login needs. */
    void onSmsCodeSent(SmsResModel smsResModel);

    void onSmsCodeFailed(SmsResModel smsResModel);

    /** The server accepted the code; the user is saved already. */
    void onLoginSuccess(UserInfoModel userInfo);

    /** The login did not succeed; code and custom_message say why. */
    void onLoginResult(UserInfoModel userInfo);
}
