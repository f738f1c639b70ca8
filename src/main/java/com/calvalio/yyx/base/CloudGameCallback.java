package com.calvalio.yyx.base;

import java.util.Map;

/**
 * What the cloud-game platform reports to the cloud-game login, through CloudGameSdk.initSdk.
 */
public interface CloudGameCallback {
    /**
     * The platform's sign-in result: on code 0 the access key stands for the platform's signed-in
     * user and is exchanged with the server for the SDK's session.
     */
    void onLoginResult(int code, String accessKey, String packageName, String serviceGuid, boolean isKeepLoginState);

    /** A tracking report of the platform, with its channel id. */
    void onReport(String gscChannelId, Map<String, String> params);

    /** The link to the platform failed to start. */
    void onError(int code, String message);
}
