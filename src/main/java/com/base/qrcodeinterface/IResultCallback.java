package com.base.qrcodeinterface;

/**
 * Receives the outcome of a QR code call: its result, or the failure.
 */
public interface IResultCallback<T> {
    void onSuccess(T result);

    void onFailed(QrException exception);
}
