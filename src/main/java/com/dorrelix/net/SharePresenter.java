package com.dorrelix.net;

import com.calvalio.base.mvp.ModelCallback;
import com.dorrelix.model.ShareConfig;
import com.dorrelix.model.ShareConfigModel;

import com.google.gson.Gson;

/**
 * Fetches the share configuration and keeps the last one that arrived.
 */
public final class SharePresenter {

    private static volatile ShareConfig current;

    private SharePresenter() {
    }

    /** The configuration fetched last, or null. */
    public static ShareConfig current() {
        return current;
    }

    /** Fetches the configuration in the background and keeps it. */
    public static void getShareConfig() {
        getShareConfig(null);
    }

    /**
     * Fetches the configuration and keeps it; callback (may be null) hears the configuration or
     * the failure.
     */
    public static void getShareConfig(final ModelCallback<ShareConfig> callback) {
        new ShareConfigModel().execute(new ModelCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ShareConfig config = new Gson().fromJson(data, ShareConfig.class);
                current = config;
                if (callback != null) {
                    callback.onSuccess(config);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                if (callback != null) {
                    callback.onFailure(message, code);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}
