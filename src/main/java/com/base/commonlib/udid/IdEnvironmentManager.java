package com.base.commonlib.udid;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.buvid.SPUtils;

import java.util.UUID;

/**
 * Holds the udid, an id of this install: a random UUID made once, at Udids.initialize, and kept
 * in SPUtils' preferences under "udid", so it stays the same across launches until the app's data
 * is cleared. Empty before initialize.
 */
public class IdEnvironmentManager {
    private static final String KEY_UDID = "udid";

    private static final IdEnvironmentManager INSTANCE = new IdEnvironmentManager();

    private volatile String udid = "";

    public static IdEnvironmentManager getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        if (context == null || !TextUtils.isEmpty(udid)) {
            return;
        }
        String stored = (String) SPUtils.get(context, KEY_UDID, "");
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, KEY_UDID, stored);
        }
        udid = stored;
    }

    public String getUdid() {
        return udid;
    }
}
