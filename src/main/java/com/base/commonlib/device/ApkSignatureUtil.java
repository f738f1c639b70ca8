/*
 * Reads the first certificate the package manager reports for this package and returns its MD5
 * hex; a missing certificate or any failure gives "".
 */
package com.base.commonlib.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.base.commonlib.buvid.DigestUtils;

/**
 * The running app's signing certificate as the lower-case hex MD5 of its bytes; "" when it cannot
 * be read.
 */
public class ApkSignatureUtil {

    @SuppressWarnings("deprecation")
    public static String getSign(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first certificate counts; for an app with several, the result is the digest
            // of signatures[0] alone.
            if (signatures == null || signatures.length == 0 || signatures[0] == null) {
                return "";
            }
            return DigestUtils.md5(signatures[0].toByteArray());
        } catch (Throwable e) {
            return "";
        }
    }
}
