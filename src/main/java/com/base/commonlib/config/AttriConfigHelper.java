package com.base.commonlib.config;

/**
 * The SDK version and game id that DeviceUtil puts into the device info; the SDK sets them once it
 * knows them.
 */
public class AttriConfigHelper {
    public static String mSdkVersion = "";
    public static String mGameId = "";
}
