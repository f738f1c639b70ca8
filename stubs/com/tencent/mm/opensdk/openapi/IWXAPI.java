/*
 * Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.openapi.IWXAPI: the app's line to WeChat.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers the app id with WeChat; false for an empty id. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it cannot reach WeChat. */
    boolean sendReq(BaseReq req);

    /** Lets go of the context; later requests fail. */
    void detach();

    /** Passes WeChat's answer carried by the intent to the handler; false when the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
