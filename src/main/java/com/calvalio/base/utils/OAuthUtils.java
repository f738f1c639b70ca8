package com.calvalio.base.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Sign-in through a companion app (OAuth): the companion app authorises the player and hands the
 * SDK a key.
 */
public class OAuthUtils {

    /**
     * Whether sign-in through the app with this package name can be offered, that is, whether the
     * app is installed on the device.
     */
    public static boolean isLogin(String packageName) {
        Application application = CommonUtils.getApplication();
        if (application == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            application.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
