/*
 * Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.douyin.DouYinOpenApiFactory: keeps the
 * app's config and makes its line to the stand-in Douyin (DouYinApiStandIn).
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public final class DouYinOpenApiFactory {

    private static volatile DouYinOpenSDKConfig config;

    private DouYinOpenApiFactory() {
    }

    /** Keeps the config; false when it has no client key. */
    public static boolean initConfig(DouYinOpenSDKConfig openSDKConfig) {
        if (openSDKConfig == null || TextUtils.isEmpty(openSDKConfig.clientKey)) {
            return false;
        }
        config = openSDKConfig;
        return true;
    }

    /** The line to Douyin for the activity; null before initConfig. */
    public static DouYinOpenApi create(Activity activity) {
        DouYinOpenSDKConfig current = config;
        if (current == null || activity == null) {
            return null;
        }
        return new DouYinApiStandIn(activity, current.clientKey);
    }
}
