package com.base.qrcodeimpl;

import android.app.Activity;

import com.base.qrcodeinterface.IResultCallback;
import com.base.qrcodeinterface.ITrackData;
import com.base.qrcodeinterface.QrCodeInterceptor;
import com.base.qrcodeinterface.QrConfig;
import com.base.qrcodeinterface.QrException;

/**
 * The QR code module: encoding through zxing.util.CodeUtils. Its presence is what QrWrapper
 * checks for.
 */
public final class QrcodeImpl {

    private QrcodeImpl() {
    }

    /**
     * Scanning with the camera is not part of this module: the callback always hears code -5.
     */
    public static void scanQRCode(Activity activity, QrConfig config, QrCodeInterceptor interceptor,
                                  IResultCallback<String> callback, ITrackData trackData) {
        callback.onFailed(new QrException(-5, "暂不支持扫码"));
    }
}
