package com.calvalio.base.utils;

import android.text.TextUtils;

import com.calvalio.base.model.UpDataModel;

import java.net.URLEncoder;
import java.util.Map;

/**
 * The device information (bd_info) that sign-in requests may carry once the device is activated.
 * A successful activation or sign-in sets {@link #addBDInfo}; from then on in this process the
 * requests that consult it include the information.
 */
public class CommonParamUtils {

    /** True once the device is activated or a sign-in has succeeded in this process. */
    public static volatile boolean addBDInfo;

    /**
     * Puts bd_info, the device information URL-encoded as UTF-8, into params once
     * {@link #addBDInfo} is true and the information is at hand; otherwise params stay as they
     * are.
     */
    public static void paramAddBDInfo(Map<String, Object> params) {
        if (params == null || !addBDInfo) {
            return;
        }
        try {
            String bdInfo = UpDataModel.bdInfo();
            if (!TextUtils.isEmpty(bdInfo)) {
                params.put("bd_info", URLEncoder.encode(bdInfo, "UTF-8"));
            }
        } catch (Exception e) {
        }
    }
}
