package com.base.qrcodeinterface;

/**
 * Where a QR code scan reports its steps.
 */
public interface ITrackData {
}
