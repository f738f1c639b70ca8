package com.calvalio.pwd_forgot.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.pwd_forgot.model.CheckSmsModel;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;

/**
 * The forgot-password screens as ForgotPwdEmailPresenter sees them. Failures carry their text in
 * custom_message.
 */
public interface ForgotPwdEmailView extends BaseView {

    /** A verification code was sent; the answer carries captcha_key (and verify_tkt for a reset). */
    void onSmsSent(SmsResModel model);

    void onSmsFailed(SmsResModel model);

    /** The reset code was right. */
    void onCheckSmsResult(CheckSmsModel model);

    void onCheckSmsFailed(CheckSmsModel model);

    /** The new password was set. */
    void onModifyPwdSuccess(ModifyPwdResModel model);

    void onModifyPwdFailure(ModifyPwdResModel model);

    /** The code login succeeded; the model is the signed-in user. */
    void onUserInfoLoaded(UserInfoModel model);

    /** The code login was refused; code and message say why (some codes still carry a user). */
    void onUserInfoFailed(UserInfoModel model);
}
