package com.calvalio.three_no_account.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.three_no_account.model.SmsResModel;

/**
 * The screens that bind a safe phone to an account, as ThreeNoPhonePresenter drives them.
 */
public interface ThreeNoPhoneView extends BaseView {
    /** The SMS code was sent; the model carries its captcha key. */
    void onSendSmsSuccess(SmsResModel smsResModel);

    void onSendSmsFailed(SmsResModel smsResModel);

    /** The phone was bound to the account. */
    void onBindSuccess(UserInfoModel userInfoModel);

    void onBindFailed(UserInfoModel userInfoModel);
}
