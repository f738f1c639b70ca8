/*
 * Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.douyin.api.DouYinOpenApi: the app's
 * line to Douyin.
 */
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi {
    boolean isAppInstalled();

    /** Hands the authorisation request to Douyin; false when it cannot reach Douyin. */
    boolean authorize(Authorization.Request request);

    /** Passes Douyin's answer carried by the intent to the handler; false when the intent carries none. */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
