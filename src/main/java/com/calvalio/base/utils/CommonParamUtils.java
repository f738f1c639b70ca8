package com.calvalio.base.utils;

import android.text.TextUtils;

import com.calvalio.base.model.UpDataModel;

import java.net.URLEncoder;
import java.util.Map;

/**
 * The device information (bd_info) that sign-in requests carry until it has reached the server
 * once. A successful sign-in or activation sets {@link #addBDInfo}; from then on in this process
 * the information is no longer added.
 */
public class CommonParamUtils {

    /** True once a request carrying the device information has succeeded. */
    public static volatile boolean addBDInfo;

    /**
     * Puts bd_info, the device information URL-encoded as UTF-8, into params while
     * {@link #addBDInfo} is false and the information is at hand; otherwise params stay as they
     * are.
     */
    public static void paramAddBDInfo(Map<String, Object> params) {
        if (params == null || addBDInfo) {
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
