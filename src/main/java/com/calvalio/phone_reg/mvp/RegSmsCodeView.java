package com.calvalio.phone_reg.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.phone_reg.model.SmsResModel;

/**
 * The two screens of registering by phone: sending the SMS code and logging in with it.
 */
public interface RegSmsCodeView extends BaseView {
    /** The code was sent; the reply carries the captcha_key the login needs. */
    void onSmsSendSucceeded(SmsResModel smsResModel);

    void onSmsSendFailed(SmsResModel smsResModel);

    /** The server accepted the code and the phone's user is logged in (is_new when just made). */
    void onRegisterSucceeded(UserInfoModel userInfo);

    /** The login did not succeed; code and custom_message say why. */
    void onRegisterResult(UserInfoModel userInfo);
}
