package com.calvalio.pwd_modify.mvp;

import com.calvalio.base.mvp.BaseView;
import com.calvalio.pwd_modify.mvp.model.ModifyPwdResModel;
import com.calvalio.pwd_modify.mvp.model.SmsResModel;

/**
 * The modify-password screens as ModifyPwdPresenter sees them.
 */
public interface ModifyPwdView extends BaseView {

    /** The verification code was sent; the answer carries its captcha_key. */
    void onGetSmsCodeSuccess(SmsResModel model);

    /** Sending the verification code was refused; custom_message says why. */
    void onGetSmsCodeFail(SmsResModel model);

    /** The new password was accepted. */
    void onModifyPwdSuccess(ModifyPwdResModel model);

    /** The new password was refused; custom_message says why. */
    void onModifyPwdFail(ModifyPwdResModel model);
}
