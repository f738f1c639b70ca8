package com.base.qrcodeinterface;

/**
 * How a QR code scan is presented.
 */
public class QrConfig {
}
