package com.base.qrcodeinterface;

/**
 * A failed QR code call: a code (-4 unknown error, -5 not supported here) and a message to show.
 */
public class QrException extends Exception {

    private final int code;

    public QrException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
