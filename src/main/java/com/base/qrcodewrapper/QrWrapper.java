/*
 * Wraps QR encoding and scanning behind a runtime check that QrcodeImpl can be loaded. When the
 * class is absent, the callback gets a QrException with code -5. When the class is present, any
 * throwable from encoding or scanning becomes code -4. encodeQRCode reports through the callback
 * and also returns the bitmap directly.
 */
package com.base.qrcodewrapper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.base.qrcodeimpl.QrcodeImpl;
import com.base.qrcodeimpl.zxing.util.CodeUtils;
import com.base.qrcodeinterface.IResultCallback;
import com.base.qrcodeinterface.ITrackData;
import com.base.qrcodeinterface.QrCodeInterceptor;
import com.base.qrcodeinterface.QrConfig;
import com.base.qrcodeinterface.QrException;

public class QrWrapper {
    public static Bitmap encodeQRCode(String content, int widthPix, IResultCallback<String> callback) {
        Bitmap bitmap = null;
        if (isQRCodeInside()) {
            try {
                bitmap = CodeUtils.createQRCode(content, widthPix);
                callback.onSuccess("\u7f16\u7801\u6210\u529f");
            } catch (Throwable throwable) {
                callback.onFailed(new QrException(-4, "\u672a\u77e5\u9519\u8bef"));
            }
        } else {
            callback.onFailed(new QrException(-5, "\u6682\u4e0d\u652f\u6301\u8be5\u529f\u80fd"));
        }
        // The return is null whenever the implementation is absent or encoding threw, so callers
        // must check it as well as the callback.
        return bitmap;
    }

    public static boolean isQRCodeInside() {
        boolean result = false;
        try {
            // Loading by name avoids a hard link to the class here; catching Throwable also turns
            // class-loading and linkage errors into false.
            Class.forName("com.base.qrcodeimpl.QrcodeImpl");
            result = true;
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    public static void scanQRCode(Activity activity, QrConfig config,
                                  QrCodeInterceptor interceptor, IResultCallback<String> callback,
                                  ITrackData trackData) {
        if (isQRCodeInside()) {
            try {
                QrcodeImpl.scanQRCode(activity, config, interceptor, callback, trackData);
            } catch (Throwable e) {
                callback.onFailed(new QrException(-4, "\u672a\u77e5\u9519\u8bef"));
            }
        } else {
            callback.onFailed(new QrException(-5, "\u6682\u4e0d\u652f\u6301\u8be5\u529f\u80fd"));
        }
    }
}
