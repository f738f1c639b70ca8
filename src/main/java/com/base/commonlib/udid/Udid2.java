package com.base.commonlib.udid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.commonlib.buvid.DigestUtils;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;

/**
 * The udid2, a device id worked out on the device: the MD5 of the oaid, or of the Android ID when
 * there is no oaid. Both come from DeviceUtil, so both are empty before DeviceUtil.init and the
 * Android ID also before the privacy consent. Once worked out it is kept in DeviceUtil's
 * "device_data" preferences under "udid2" and not worked out again.
 */
public class Udid2 {
    private static final String KEY_UDID2 = "udid2";

    /**
     * The stored udid2, or a new one from the current sources; "" while no source is available,
     * in which case nothing is stored and a later call tries again.
     */
    public static synchronized String calculateAtLocal() {
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        Context context = deviceUtil.mContext;
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(DeviceUtil.SP_FILE_NAME, Context.MODE_PRIVATE);
        String stored = sp.getString(KEY_UDID2, null);
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        String source = deviceUtil.getOaid();
        if (TextUtils.isEmpty(source)) {
            source = deviceUtil.getAndroId(ValueType.CACHE);
        }
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        String udid2 = DigestUtils.md5(source);
        sp.edit().putString(KEY_UDID2, udid2).apply();
        return udid2;
    }
}
