package com.calvalio.tourist.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.tourist.model.SmsResModel;

/**
 * The screens that turn a tourist account into a phone account, as TouristLoginPresenter drives
 * them.
 */
public interface TouristAccountUpgradeView extends BaseView {
    /** The SMS code was sent; the model carries its captcha key. */
    void onSendCodeSuccess(SmsResModel smsResModel);

    void onSendCodeFailure(SmsResModel smsResModel);

    /** The phone was bound to the tourist account. */
    void onBindSuccess(UserInfoModel userInfoModel);

    void onBindFailure(UserInfoModel userInfoModel);
}
