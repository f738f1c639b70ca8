package com.calvalio.account_protect.mvp;

import com.calvalio.account_protect.mvp.modle.AccountProtectResModle;
import com.calvalio.base.mvp.BaseView;

/**
 * The account protection screen as AccountProtectPresenter sees it.
 */
public interface AccountProtectView extends BaseView {

    /** The account's phone, mail and password state arrived. */
    void showAccountInfo(AccountProtectResModle model);

    /** The account state could not be had; custom_message says why. */
    void showAccountError(AccountProtectResModle model);
}
