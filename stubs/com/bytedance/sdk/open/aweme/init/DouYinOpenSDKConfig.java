/*
 * Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig: the
 * app's client key and context for the SDK.
 */
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

/**
 * Freezes what the Builder set; build checks nothing, so a null context or empty client key passes
 * unchanged.
 */
public final class DouYinOpenSDKConfig {

    public final Context context;
    public final String clientKey;
    public final boolean autoStartTracker;

    private DouYinOpenSDKConfig(Builder builder) {
        this.context = builder.context;
        this.clientKey = builder.clientKey;
        this.autoStartTracker = builder.autoStartTracker;
    }

    public static class Builder {
        private Context context;
        private String clientKey;
        private boolean autoStartTracker;

        public Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder autoStartTracker(boolean autoStartTracker) {
            this.autoStartTracker = autoStartTracker;
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig(this);
        }
    }
}
