package com.briviza;

import com.briviza.model.LoginQRUserInfoResp;
import com.calvalio.base.mvp.BaseView;

/**
 * The QR code login screen, as LoginQRPresenter drives it.
 */
public interface IQRCodeView extends BaseView {
    /** A new ticket to show as a QR code. */
    void showQRCodeView(String ticket, String redirectUrl, String gameBaseId);

    /** No ticket could be had; the screen offers to try again. */
    void showInvalidView();

    /** The ticket was scanned and confirmed: the user is signed in. */
    void showSuccessData(LoginQRUserInfoResp resp);

    /** The ticket was scanned and waits for the scanning device to confirm. */
    void showWaitingView();

    /** The ticket failed (expired, refused, or the request failed). */
    void showFailureData(LoginQRUserInfoResp resp);
}
