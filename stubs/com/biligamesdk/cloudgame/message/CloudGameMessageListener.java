/*
 * Stand-in for the cloud-game SDK's com.biligamesdk.cloudgame.message.CloudGameMessageListener:
 * what the cloud-game platform tells the game about its start and its signed-in user.
 */
package com.biligamesdk.cloudgame.message;

import java.util.Map;

public interface CloudGameMessageListener {
    /** The link to the platform is set up (code 0) or failed. */
    void messageInit(int code, String msg, String ext);

    /** The platform's signed-in user and the token that stands for them (code 0), or a failure. */
    void messageInitLogin(int code, String msg, String userID, String loginToken, boolean canUseBilibiliAccount);

    void sdkInit(int code, String msg);

    void messageCustom(int code, String msg, String ext);

    void reportTrackT(String key, Map<String, String> values);
}
