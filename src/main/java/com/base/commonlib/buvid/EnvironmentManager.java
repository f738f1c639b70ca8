package com.base.commonlib.buvid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Holds the buvid, this device's id for the SDK: the MD5 of the Android ID, or of a random UUID
 * when the device has no usable Android ID. It is made once, at BuvIds.initialize, and kept in
 * SPUtils' preferences under "buvid", so it stays the same across launches. Empty before
 * initialize.
 */
public class EnvironmentManager {
    private static final String KEY_BUVID = "buvid";
    /**
     * The Android ID that a whole series of devices shared.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static final EnvironmentManager INSTANCE = new EnvironmentManager();

    private volatile String buvid = "";

    public static EnvironmentManager getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        if (context == null || !TextUtils.isEmpty(buvid)) {
            return;
        }
        String stored = (String) SPUtils.get(context, KEY_BUVID, "");
        if (TextUtils.isEmpty(stored)) {
            stored = DigestUtils.md5(source(context));
            SPUtils.put(context, KEY_BUVID, stored);
        }
        buvid = stored;
    }

    public String getBuvid() {
        return buvid;
    }

    private static String source(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        return UUID.randomUUID().toString();
    }
}
