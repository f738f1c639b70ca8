/*
 * Asks the server whether the given game version and server must be force-updated, and reduces the
 * answer to a boolean plus the response data. ForceUpdateModel makes the request. The anonymous
 * ModelCallback parses the string into ForceUpResp and calls ForceUpdateCallback.onResult exactly
 * once per check, whichever path is taken.
 */
package com.calvalio.force_update.utils;

import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.force_update.mvp.ForceUpBean;
import com.calvalio.force_update.mvp.ForceUpResp;
import com.calvalio.force_update.mvp.ForceUpdateModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ForceUpdateChecker {
    public interface ForceUpdateCallback {
        void onResult(boolean needForceUpdate, ForceUpBean forceUpBean);
    }

    public void checkForceUpdate(final ForceUpdateCallback callback, String gameVersion, String gameServer) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_version", gameVersion);
        map.put("game_server", gameServer);
        new ForceUpdateModel().execute(map, new ModelCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    try {
                        ForceUpResp resp = new Gson().fromJson(s, ForceUpResp.class);
                        if (resp != null && resp.data != null) {
                            // Only the value 1 forces an update. A value of 0 or any other value,
                            // a missing data object, a parse exception or a network failure all
                            // yield false with a null bean, so every error defaults to no forced
                            // update.
                            if (resp.data.need_force_update == 1) {
                                callback.onResult(true, resp.data);
                            } else {
                                callback.onResult(false, null);
                            }
                        } else {
                            callback.onResult(false, null);
                        }
                    } catch (Exception e) {
                        callback.onResult(false, null);
                    }
                } else {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onFailure(String s, int i) {
                callback.onResult(false, null);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
