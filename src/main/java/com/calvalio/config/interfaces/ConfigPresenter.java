package com.calvalio.config.interfaces;

import android.text.TextUtils;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.base.mvp.ModelCallback;

import java.util.HashMap;

import com.google.gson.Gson;

/**
 * Fetches the SDK config and the hot config that ConfigInterface serves. A config answer with code
 * "0" is applied to GSCBaseConfig; the hot config's text is kept for doGetRouteConfig. Each callback
 * is answered once the request ends: with the answer's text, or with null when there is none.
 */
public class ConfigPresenter {

    private static volatile String hotConfig;

    public static void fetchConfig(final InCallback callback) {
        new ConfigModel().execute(new HashMap<String, Object>(), new ModelCallback<String>() {
            private String result;

            @Override
            public void onSuccess(String data) {
                ConfigResModel res = new Gson().fromJson(data, ConfigResModel.class);
                if (res != null && TextUtils.equals("0", res.code)) {
                    GSCBaseConfig.getInstance().applyResConfig(res);
                    GSCBaseConfig.getInstance().applyAgreementConfig(new Gson().fromJson(data, ConfigAgreementResModel.class));
                    result = data;
                }
            }

            @Override
            public void onFailure(String message, int code) {
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * The last hot config fetched; "{}" in its place when there is none and shouldCreateIfNull.
     */
    public static String getRouteConfig(boolean shouldCreateIfNull) {
        String config = hotConfig;
        return config == null && shouldCreateIfNull ? "{}" : config;
    }

    public static void fetchCdn() {
        fetchCdn(null, null);
    }

    /**
     * The hot config carries no quick-login part of its own, so isCreateQuickLogin changes nothing
     * in the fetch.
     */
    public static void fetchCdn(boolean isCreateQuickLogin, InCallback callback) {
        fetchCdn(callback, null);
    }

    public static void fetchCdn(final InCallback callback, final InCallback extraCallback) {
        new CDNModel().execute(new HashMap<String, Object>(), new ModelCallback<String>() {
            private String result;

            @Override
            public void onSuccess(String data) {
                hotConfig = data;
                result = data;
            }

            @Override
            public void onFailure(String message, int code) {
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (extraCallback != null) {
                    extraCallback.onSuccess(result);
                }
            }
        });
    }
}
