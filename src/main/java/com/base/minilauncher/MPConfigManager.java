package com.base.minilauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.ConfigResThirdpartyModel;

/**
 * Finds the WeChat app id the mini program is opened through. The remote one is the WeChat app id
 * of the SDK configuration the server sent (GSCBaseConfig wechatLogin); each one found is stored
 * locally, and that stored id is the fallback when the server sent none.
 */
public class MPConfigManager {

    private static final String SP_NAME = "mini_program";
    private static final String KEY_WECHAT_APP_ID = "wechat_app_id";

    /** resultCode of getRemoteConfig when the server configuration has a WeChat app id. */
    public static final int RESULT_OK = 0;
    /** resultCode of getRemoteConfig when it has none. */
    public static final int RESULT_NO_CONFIG = -1;

    /** Receives the outcome of getRemoteConfig; wechatAppId is null when resultCode is not RESULT_OK. */
    public interface ConfigCallback {
        void onResult(String wechatAppId, int resultCode, String message);
    }

    private static final MPConfigManager INSTANCE = new MPConfigManager();

    public static MPConfigManager getInstance() {
        return INSTANCE;
    }

    private MPConfigManager() {
    }

    /**
     * Reports the WeChat app id from the server configuration, storing it as the local fallback.
     */
    public void getRemoteConfig(ConfigCallback callback) {
        ConfigResThirdpartyModel wechat = GSCBaseConfig.getInstance().getWechatLogin();
        String appId = wechat == null ? null : wechat.app_id;
        if (TextUtils.isEmpty(appId)) {
            callback.onResult(null, RESULT_NO_CONFIG, "no wechat app id in the configuration");
            return;
        }
        SharedPreferences sp = preferences();
        if (sp != null) {
            sp.edit().putString(KEY_WECHAT_APP_ID, appId).apply();
        }
        callback.onResult(appId, RESULT_OK, "ok");
    }

    /**
     * Returns the WeChat app id stored by the last successful getRemoteConfig, or null.
     */
    public String getLocalConfig() {
        SharedPreferences sp = preferences();
        return sp == null ? null : sp.getString(KEY_WECHAT_APP_ID, null);
    }

    private SharedPreferences preferences() {
        Context context = MPContext.CONTEXT;
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
