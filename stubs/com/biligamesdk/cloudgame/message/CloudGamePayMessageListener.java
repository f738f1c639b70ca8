/*
 * Stand-in for the cloud-game SDK's com.biligamesdk.cloudgame.message.CloudGamePayMessageListener:
 * what the cloud-game platform's cashier tells the game about a payment.
 */
package com.biligamesdk.cloudgame.message;

import java.util.Map;

public interface CloudGamePayMessageListener {
    void messageInit(int code, String msg, String ext);

    void messagePayStart(int code, String msg, String payType);

    void messagePayFinish(int code, String msg, String payType);

    void reportTrackT(String key, Map<String, String> values);
}
