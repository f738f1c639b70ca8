package com.base.qrcodeinterface;

/**
 * Lets the caller of a QR code scan look at a scanned result before it is handed back.
 */
public interface QrCodeInterceptor {
}
