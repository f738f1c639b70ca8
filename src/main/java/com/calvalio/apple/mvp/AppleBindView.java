package com.calvalio.apple.mvp;

import com.calvalio.apple.model.SmsResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;

/**
 * The screens that bind a phone to an Apple account, as AppleSmsPresenter drives them.
 */
public interface AppleBindView extends BaseView {
    /** The SMS code was sent; the model carries its captcha key. */
    void onSmsCodeSent(SmsResModel smsResModel);

    void onSmsCodeFailed(SmsResModel smsResModel);

    /** The phone was bound and the user signed in. */
    void onBindSuccess(UserInfoModel userInfoModel);

    void onBindFailed(UserInfoModel userInfoModel);
}
