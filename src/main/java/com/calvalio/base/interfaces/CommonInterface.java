package com.calvalio.base.interfaces;

import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;

import java.util.List;
import java.util.Map;

/**
 * Addresses shared by the common requests, and a plain form POST for requests made outside a
 * Base2Model.
 */
public final class CommonInterface {
    /** The host of the device-information upload and of the config-jump request. */
    public static String HOST_DEVICE_INFO = "https://gpapi.sdk-host.example/sdk-app-api";
    /** The path of the force-update query, asked of the SDK app hosts. */
    public static final String FORCE_UPDATE = "/api/client/force_update";

    private CommonInterface() {
    }

    /**
     * Posts params as a form to path on the first of hosts that can be reached, and reports the
     * answer, the failure and any change of host order to callback.
     */
    public static void requestPost(Map<String, Object> params, List<String> hosts, String path,
                                   StringCallback callback) {
        HttpClientUtils.getInstance().post(null, hosts, path, params, callback);
    }
}
