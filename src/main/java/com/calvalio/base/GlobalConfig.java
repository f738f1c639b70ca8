package com.calvalio.base;

/**
 * The cached-login switch under the name the auto login screen uses; SdkSettings holds it.
 */
public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public boolean isOpenAutoLoginCache() {
        return SdkSettings.getInstance().isCacheLoginEnabled();
    }
}
