package com.calvalio.yyx.base;

import java.util.Map;

/**
 * What the cloud-game platform's cashier reports about a payment, through CloudGameSdk.pay2.
 */
public interface CloudGamePayCallback {
    void messageInit(int code, String message, String ext);

    void onPayStart(int code, String message, String payType);

    void onPayFinish(int code, String message, String payType);

    void onReportTrack(String key, Map<String, String> values);
}
