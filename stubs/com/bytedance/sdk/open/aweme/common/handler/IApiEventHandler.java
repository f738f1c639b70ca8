/*
 * Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler:
 * receives what Douyin hands the app's entry activity.
 */
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    /** The intent came from Douyin but carries nothing that can be read. */
    void onErrorIntent(Intent intent);
}
