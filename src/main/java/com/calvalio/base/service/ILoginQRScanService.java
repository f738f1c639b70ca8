package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.interfaces.In2Callback;

/**
 * Confirms, from this signed-in device, a sign-in that another device asked for with a QR code.
 */
public interface ILoginQRScanService extends IProvider {
    /** Keeps the code and message to hand back as the result of the scan. */
    void setCallBackBundle(String code, String message);

    /** Confirms the sign-in of the scanned ticket. */
    void confirmQRLogin(String ticket, In2Callback callback);
}
